package unnamed;

import android.content.Context;

/**
 * Application-wide dependency graph. Each provider field is keyed by the binding id it serves.
 */
public final class AppComponent extends AppComponentBase {
    /**
     * Java runs this field initializer before the constructor body, so self already equals this
     * when the constructor reads it. Every componentN local below is therefore this same instance.
     */
    public final AppComponent self = this;
    /**
     * The constructor stores the module without a null check and never dereferences it. A null
     * module shows up only later: every method that reads initializer.context throws
     * NullPointerException.
     */
    public final ContextModule initializer;
    /**
     * Each field's numeric suffix is the binding id it is built with in the constructor, so
     * provider3 is created with id 3. Keep the suffix and the id matched when adding or renaming a
     * binding. Otherwise the casts in the accessor methods can fail with ClassCastException at
     * runtime.
     */
    public final ne6 provider3;
    public final ne6 provider6;
    public final ne6 provider7;
    public final ne6 provider5;
    public final ne6 provider8;
    public final ne6 provider13;
    public final ne6 provider15;
    public final ne6 provider16;
    /**
     * The delegateN fields are built with no arguments. Each is given its target later through
     * mx1.a, using binding id N. Anything created between those two points sees the delegate
     * before its target is attached.
     */
    public final mx1 delegate2;
    public final SwitchingProvider factory18;
    public final ne6 provider19;
    public final ne6 provider21;
    public final ne6 provider22;
    public final ne6 provider27;
    public final ne6 provider26;
    public final ne6 provider29;
    public final SwitchingProvider factory30;
    public final ne6 provider28;
    public final ne6 provider32;
    public final ne6 provider31;
    public final ne6 provider25;
    public final SwitchingProvider factory24;
    public final ne6 provider34;
    public final ne6 provider33;
    public final ne6 provider23;
    public final ne6 provider38;
    public final ne6 provider37;
    public final ne6 provider39;
    public final ne6 provider36;
    public final ne6 provider41;
    public final ne6 provider42;
    public final mx1 delegate1;
    public final ne6 provider40;
    public final ne6 provider43;
    public final ne6 provider44;
    public final mx1 delegate12;
    public final ne6 provider47;
    public final ne6 provider46;
    public final ne6 provider45;
    public final ne6 provider48;
    public final ne6 provider49;
    public final ne6 provider35;
    public final ne6 provider20;
    public final ne6 provider17;
    public final ne6 provider50;
    public final SwitchingProvider factory14;
    public final ne6 provider52;
    public final ne6 provider51;
    public final ne6 provider11;
    public final ne6 provider53;
    public final ne6 provider54;
    public final ne6 provider56;
    public final ne6 provider58;
    public final ne6 provider57;
    public final SwitchingProvider factory61;
    public final SwitchingProvider factory60;
    public final ne6 provider59;
    public final ne6 provider62;
    public final mx1 delegate10;
    public final mx1 delegate9;
    public final ne6 provider66;
    public final SwitchingProvider factory65;
    public final SwitchingProvider factory67;
    public final SwitchingProvider factory64;
    public final ne6 provider63;
    public final ne6 provider68;
    public final ne6 provider69;
    public final ne6 provider70;
    public final ne6 provider71;
    public final SwitchingProvider factory55;
    public final ne6 provider73;
    public final ne6 provider79;
    public final ne6 provider80;
    public final ne6 provider81;
    public final ne6 provider82;
    public final ne6 provider83;
    public final ne6 provider84;
    public final ne6 provider85;
    public final ne6 provider86;
    public final ne6 provider87;
    public final ne6 provider88;
    public final ne6 provider89;
    public final ne6 provider90;
    public final ne6 provider91;
    public final ne6 provider92;
    public final ne6 provider93;
    public final ne6 provider94;
    public final ne6 provider95;
    public final ne6 provider96;
    public final ne6 provider97;
    public final ne6 provider98;
    public final ne6 provider99;
    public final ne6 provider100;
    public final ne6 provider101;
    public final ne6 provider102;
    public final ne6 provider78;
    public final ne6 provider77;
    public final ne6 provider76;
    public final SwitchingProvider factory75;
    public final ne6 provider74;
    public final ne6 provider104;
    public final ne6 provider103;
    public final SwitchingProvider factory72;
    public final ne6 provider105;
    public final ne6 provider106;
    public final ne6 provider4;
    public final ne6 provider0;
    public final ne6 provider109;
    public final SwitchingProvider factory108;
    public final ne6 provider111;
    public final SwitchingProvider factory110;
    public final ne6 provider114;
    public final SwitchingProvider factory113;
    public final SwitchingProvider factory112;
    public final ne6 provider107;
    public final ne6 provider116;
    public final ne6 provider115;
    public final SwitchingProvider factory122;
    public final ne6 provider121;
    public final ne6 provider120;
    public final ne6 provider124;
    public final ne6 provider128;
    public final ne6 provider129;
    public final ne6 provider130;
    public final ne6 provider131;
    public final ne6 provider127;
    public final ne6 provider126;
    public final ne6 provider132;
    public final ne6 provider125;
    public final ne6 provider123;
    public final ne6 provider133;
    public final ne6 provider134;
    public final ne6 provider135;
    public final ne6 provider137;
    public final SwitchingProvider factory136;
    public final ne6 provider140;
    public final ne6 provider139;
    public final ne6 provider138;
    public final mx1 delegate119;
    public final SwitchingProvider factory142;
    public final ne6 provider144;
    public final ne6 provider143;
    public final SwitchingProvider factory146;
    public final SwitchingProvider factory145;
    public final ne6 provider141;
    public final ne6 provider147;
    public final SwitchingProvider factory118;
    public final ne6 provider117;
    public final ne6 provider148;
    public final ne6 provider151;
    public final SwitchingProvider factory152;
    public final SwitchingProvider factory150;
    public final ne6 provider149;
    public final ne6 provider153;
    public final ne6 provider157;
    public final SwitchingProvider factory156;
    public final ne6 provider159;
    public final ne6 provider160;
    public final ne6 provider161;
    public final ne6 provider162;
    public final ne6 provider163;
    public final ne6 provider164;
    public final SwitchingProvider factory158;
    public final ne6 provider155;
    public final SwitchingProvider factory166;
    public final SwitchingProvider factory167;
    public final ne6 provider165;
    public final SwitchingProvider factory169;
    public final ne6 provider171;
    public final SwitchingProvider factory170;
    public final ne6 provider173;
    public final SwitchingProvider factory172;
    public final ne6 provider176;
    public final SwitchingProvider factory175;
    public final SwitchingProvider factory174;
    public final SwitchingProvider factory177;
    public final ne6 provider168;
    public final SwitchingProvider factory179;
    public final ne6 provider178;
    public final ne6 provider154;
    public final SwitchingProvider factory181;
    public final SwitchingProvider factory182;
    public final ne6 provider180;
    public final ne6 provider186;
    public final SwitchingProvider factory187;
    public final SwitchingProvider factory185;
    public final SwitchingProvider factory191;
    public final ne6 provider190;
    public final ne6 provider192;
    public final ne6 provider193;
    public final SwitchingProvider factory194;
    public final SwitchingProvider factory195;
    public final SwitchingProvider factory196;
    public final ne6 provider189;
    public final SwitchingProvider factory188;
    public final ne6 provider184;
    public final ne6 provider183;
    public final ne6 provider197;
    public final ne6 provider200;
    public final SwitchingProvider factory199;
    public final ne6 provider198;
    public final ne6 provider201;
    public final ne6 provider204;
    public final ne6 provider203;
    public final ne6 provider202;
    public final ne6 provider206;
    public final ne6 provider207;
    public final ne6 provider208;
    public final ne6 provider205;
    public final SwitchingProvider factory210;
    public final ne6 provider209;
    public final ne6 provider211;
    public final SwitchingProvider factory214;
    public final ne6 provider217;
    public final ne6 provider216;
    public final ne6 provider218;
    public final SwitchingProvider factory215;
    public final ne6 provider220;
    public final SwitchingProvider factory219;
    public final SwitchingProvider factory221;
    public final ne6 provider224;
    public final ne6 provider223;
    public final SwitchingProvider factory222;
    public final SwitchingProvider factory225;
    public final ne6 provider227;
    public final SwitchingProvider factory226;
    public final ne6 provider229;
    public final SwitchingProvider factory228;
    public final SwitchingProvider factory230;
    public final SwitchingProvider factory231;
    public final ne6 provider232;
    public final ne6 provider234;
    public final ne6 provider233;
    public final ne6 provider213;
    public final ne6 provider212;
    public final ne6 provider235;
    public final SwitchingProvider factory237;
    public final ne6 provider236;
    public final ne6 provider238;
    public final ne6 provider242;
    public final ne6 provider241;
    public final SwitchingProvider factory240;
    public final ne6 provider239;
    public final ne6 provider244;
    public final ne6 provider243;
    public final ne6 provider246;
    public final ne6 provider245;
    public final ne6 provider249;
    public final SwitchingProvider factory248;
    public final SwitchingProvider factory250;
    public final SwitchingProvider factory252;
    public final SwitchingProvider factory251;
    public final ne6 provider247;
    public final SwitchingProvider factory255;
    public final SwitchingProvider factory254;
    public final ne6 provider253;
    public final ne6 provider258;
    public final ne6 provider262;
    public final SwitchingProvider factory261;
    public final SwitchingProvider factory263;
    public final ne6 provider265;
    public final SwitchingProvider factory264;
    public final ne6 provider260;
    public final ne6 provider266;
    public final ne6 provider268;
    public final ne6 provider267;
    public final SwitchingProvider factory259;
    public final SwitchingProvider factory269;
    public final SwitchingProvider factory270;
    public final SwitchingProvider factory271;
    public final ne6 provider273;
    public final ne6 provider274;
    public final SwitchingProvider factory275;
    public final SwitchingProvider factory272;
    public final SwitchingProvider factory276;
    public final SwitchingProvider factory277;
    public final SwitchingProvider factory278;
    public final ne6 provider280;
    public final SwitchingProvider factory279;
    public final SwitchingProvider factory281;
    public final SwitchingProvider factory282;
    public final SwitchingProvider factory284;
    public final SwitchingProvider factory285;
    public final SwitchingProvider factory286;
    public final ne6 provider288;
    public final ne6 provider289;
    public final SwitchingProvider factory287;
    public final SwitchingProvider factory290;
    public final ne6 provider292;
    public final SwitchingProvider factory291;
    public final SwitchingProvider factory293;
    public final SwitchingProvider factory283;
    public final ne6 provider295;
    public final SwitchingProvider factory294;
    public final ne6 provider257;
    /**
     * From here on the fields are not final, unlike those above. In the shown code each is still
     * assigned exactly once, in the constructor. Code that assigns them again would change what
     * later get() calls return, with no complaint from the compiler.
     */
    public ne6 provider298;
    public SwitchingProvider factory297;
    public SwitchingProvider factory299;
    public SwitchingProvider factory300;
    public ne6 provider296;
    public ne6 provider256;
    public ne6 provider301;
    public ne6 provider304;
    public SwitchingProvider factory305;
    public SwitchingProvider factory306;
    public ne6 provider303;
    public ne6 provider302;
    public ne6 provider308;
    public ne6 provider307;
    public SwitchingProvider factory310;
    public SwitchingProvider factory312;
    public ne6 provider314;
    public SwitchingProvider factory313;
    public SwitchingProvider factory311;
    public ne6 provider315;
    public ne6 provider309;
    public ne6 provider318;
    public ne6 provider319;
    public SwitchingProvider factory317;
    public SwitchingProvider factory320;
    public SwitchingProvider factory321;
    public ne6 provider316;
    public SwitchingProvider factory324;
    public SwitchingProvider factory323;
    public ne6 provider322;
    public ne6 provider327;
    public SwitchingProvider factory328;
    public SwitchingProvider factory330;
    public SwitchingProvider factory329;
    public ne6 provider326;
    public ne6 provider325;
    public SwitchingProvider factory333;
    public SwitchingProvider factory334;
    public ne6 provider332;
    public ne6 provider331;
    public ne6 provider335;
    public SwitchingProvider factory336;
    public ne6 provider337;
    public SwitchingProvider factory338;
    public ne6 provider339;
    public SwitchingProvider factory340;
    public ne6 provider341;
    public ne6 provider343;
    public ne6 provider342;
    public SwitchingProvider factory344;
    public ne6 provider345;
    public ne6 provider346;
    public ne6 provider347;
    public ne6 provider348;
    public SwitchingProvider factory349;
    public SwitchingProvider factory350;
    public SwitchingProvider factory352;
    public ne6 provider351;
    public ne6 provider353;
    public ne6 provider354;
    public ne6 provider355;
    public ne6 provider356;
    public ne6 provider357;
    public ne6 provider358;
    public ne6 provider359;
    public ne6 provider360;
    public ne6 provider361;
    public ne6 provider362;
    public ne6 provider363;
    public ne6 provider364;
    public ne6 provider365;
    public ne6 provider366;
    public ne6 provider367;
    public SwitchingProvider factory368;
    public ne6 provider369;
    public ne6 provider370;
    public ne6 provider371;
    public ne6 provider372;
    public ne6 provider373;
    public ne6 provider374;
    public ne6 provider375;
    public ne6 provider376;
    public ne6 provider377;
    public ne6 provider378;
    public ne6 provider379;
    public ne6 provider380;
    public ne6 provider381;
    public ne6 provider382;
    public SwitchingProvider factory383;
    public ne6 provider383;
    public ne6 provider384;
    public ne6 provider385;
    public ne6 provider386;
    public SwitchingProvider factory387;
    public ne6 provider388;
    public ne6 provider389;
    public ne6 provider390;
    public ne6 provider391;
    public ne6 provider392;
    public ne6 provider393;

    /**
     * The constructor creates providers and passes each one this, but it never calls get() on any
     * of them. While the body runs, a provider that read another field of this component would see
     * null for any field not yet assigned. Keep new get() calls out of the constructor, or place
     * them after every field they could reach.
     */
    public AppComponent(ContextModule initializer) {
        this.initializer = initializer;
        // Bindings are built in three ways: CachedProviders.create, a bare SwitchingProvider, or a
        // SwitchingProvider passed through l22.b or mc7.a. Moving an id from one form to another
        // changes which wrapper callers receive. Keep each id's form unless every caller is
        // checked.
        provider3 = CachedProviders.create(this, 3);
        provider6 = CachedProviders.create(this, 6);
        provider7 = CachedProviders.create(this, 7);
        provider5 = CachedProviders.create(this, 5);
        provider8 = CachedProviders.create(this, 8);
        provider13 = CachedProviders.create(this, 13);
        provider15 = CachedProviders.create(this, 15);
        provider16 = CachedProviders.create(this, 16);
        // delegate2 is created here but gets its target only much later in the constructor, after
        // provider0's neighbours are set up. Any provider built in between that holds delegate2
        // holds the unbound instance.
        delegate2 = new mx1();
        factory18 = new SwitchingProvider(this, 18);
        provider19 = CachedProviders.create(this, 19);
        provider21 = CachedProviders.create(this, 21);
        provider22 = CachedProviders.create(this, 22);
        provider27 = CachedProviders.create(this, 27);
        provider26 = CachedProviders.create(this, 26);
        provider29 = CachedProviders.create(this, 29);
        factory30 = new SwitchingProvider(this, 30);
        provider28 = CachedProviders.create(this, 28);
        provider32 = CachedProviders.create(this, 32);
        provider31 = CachedProviders.create(this, 31);
        provider25 = CachedProviders.create(this, 25);
        factory24 = new SwitchingProvider(this, 24);
        provider34 = CachedProviders.create(this, 34);
        provider33 = CachedProviders.create(this, 33);
        provider23 = CachedProviders.create(this, 23);
        provider38 = CachedProviders.create(this, 38);
        provider37 = CachedProviders.create(this, 37);
        provider39 = CachedProviders.create(this, 39);
        provider36 = CachedProviders.create(this, 36);
        provider41 = CachedProviders.create(this, 41);
        provider42 = CachedProviders.create(this, 42);
        // delegate1 is created here, just before provider40, and is bound near the end of the
        // constructor together with delegate2.
        delegate1 = new mx1();
        provider40 = CachedProviders.create(this, 40);
        provider43 = CachedProviders.create(this, 43);
        provider44 = CachedProviders.create(this, 44);
        delegate12 = new mx1();
        provider47 = CachedProviders.create(this, 47);
        provider46 = CachedProviders.create(this, 46);
        provider45 = CachedProviders.create(this, 45);
        provider48 = CachedProviders.create(this, 48);
        provider49 = CachedProviders.create(this, 49);
        provider35 = CachedProviders.create(this, 35);
        // provider20 yields the AppRepository that most accessor methods below cast and use.
        provider20 = l22.b(new SwitchingProvider(this, 20));
        provider17 = CachedProviders.create(this, 17);
        provider50 = CachedProviders.create(this, 50);
        factory14 = new SwitchingProvider(this, 14);
        // Cyclic bindings are wired into their delegates once the targets exist.
        mx1.a(delegate12, l22.b(new SwitchingProvider(this, 12)));
        provider52 = l22.b(new SwitchingProvider(this, 52));
        provider51 = CachedProviders.create(this, 51);
        provider11 = CachedProviders.create(this, 11);
        provider53 = CachedProviders.create(this, 53);
        provider54 = CachedProviders.create(this, 54);
        provider56 = CachedProviders.create(this, 56);
        provider58 = CachedProviders.create(this, 58);
        provider57 = CachedProviders.create(this, 57);
        factory61 = new SwitchingProvider(this, 61);
        factory60 = new SwitchingProvider(this, 60);
        provider59 = CachedProviders.create(this, 59);
        provider62 = CachedProviders.create(this, 62);
        delegate10 = new mx1();
        delegate9 = new mx1();
        provider66 = CachedProviders.create(this, 66);
        factory65 = new SwitchingProvider(this, 65);
        factory67 = new SwitchingProvider(this, 67);
        factory64 = new SwitchingProvider(this, 64);
        provider63 = CachedProviders.create(this, 63);
        provider68 = CachedProviders.create(this, 68);
        provider69 = CachedProviders.create(this, 69);
        provider70 = CachedProviders.create(this, 70);
        provider71 = CachedProviders.create(this, 71);
        factory55 = new SwitchingProvider(this, 55);
        provider73 = CachedProviders.create(this, 73);
        provider79 = l22.b(new SwitchingProvider(this, 79));
        provider80 = l22.b(new SwitchingProvider(this, 80));
        provider81 = l22.b(new SwitchingProvider(this, 81));
        provider82 = l22.b(new SwitchingProvider(this, 82));
        provider83 = l22.b(new SwitchingProvider(this, 83));
        provider84 = l22.b(new SwitchingProvider(this, 84));
        provider85 = l22.b(new SwitchingProvider(this, 85));
        provider86 = l22.b(new SwitchingProvider(this, 86));
        provider87 = l22.b(new SwitchingProvider(this, 87));
        provider88 = l22.b(new SwitchingProvider(this, 88));
        provider89 = l22.b(new SwitchingProvider(this, 89));
        provider90 = l22.b(new SwitchingProvider(this, 90));
        provider91 = l22.b(new SwitchingProvider(this, 91));
        provider92 = l22.b(new SwitchingProvider(this, 92));
        provider93 = l22.b(new SwitchingProvider(this, 93));
        provider94 = l22.b(new SwitchingProvider(this, 94));
        provider95 = l22.b(new SwitchingProvider(this, 95));
        provider96 = l22.b(new SwitchingProvider(this, 96));
        provider97 = l22.b(new SwitchingProvider(this, 97));
        provider98 = l22.b(new SwitchingProvider(this, 98));
        provider99 = l22.b(new SwitchingProvider(this, 99));
        provider100 = l22.b(new SwitchingProvider(this, 100));
        provider101 = l22.b(new SwitchingProvider(this, 101));
        provider102 = l22.b(new SwitchingProvider(this, 102));
        provider78 = CachedProviders.create(this, 78);
        provider77 = l22.b(new SwitchingProvider(this, 77));
        provider76 = CachedProviders.create(this, 76);
        factory75 = new SwitchingProvider(this, 75);
        provider74 = CachedProviders.create(this, 74);
        provider104 = CachedProviders.create(this, 104);
        provider103 = CachedProviders.create(this, 103);
        factory72 = new SwitchingProvider(this, 72);
        // delegate10 is bound here, 45 lines after it was created. delegate9 follows three lines
        // later, and all providers created in between already hold the unbound delegates.
        mx1.a(delegate10, l22.b(new SwitchingProvider(this, 10)));
        provider105 = l22.b(new SwitchingProvider(this, 105));
        provider106 = CachedProviders.create(this, 106);
        mx1.a(delegate9, l22.b(new SwitchingProvider(this, 9)));
        provider4 = l22.b(new SwitchingProvider(this, 4));
        // Unlike delegate12, delegate10, delegate9 and delegate119, delegates 2 and 1 are bound to
        // a bare SwitchingProvider without l22.b. Keep that difference if these lines are touched.
        mx1.a(delegate2, new SwitchingProvider(this, 2));
        mx1.a(delegate1, new SwitchingProvider(this, 1));
        provider0 = l22.b(new SwitchingProvider(this, 0));
        provider109 = CachedProviders.create(this, 109);
        factory108 = new SwitchingProvider(this, 108);
        provider111 = CachedProviders.create(this, 111);
        factory110 = new SwitchingProvider(this, 110);
        provider114 = CachedProviders.create(this, 114);
        factory113 = new SwitchingProvider(this, 113);
        factory112 = new SwitchingProvider(this, 112);
        provider107 = CachedProviders.create(this, 107);
        provider116 = CachedProviders.create(this, 116);
        provider115 = CachedProviders.create(this, 115);
        factory122 = new SwitchingProvider(this, 122);
        provider121 = CachedProviders.create(this, 121);
        provider120 = l22.b(new SwitchingProvider(this, 120));
        provider124 = CachedProviders.create(this, 124);
        provider128 = l22.b(new SwitchingProvider(this, 128));
        provider129 = l22.b(new SwitchingProvider(this, 129));
        provider130 = l22.b(new SwitchingProvider(this, 130));
        provider131 = l22.b(new SwitchingProvider(this, 131));
        provider127 = l22.b(new SwitchingProvider(this, 127));
        provider126 = l22.b(new SwitchingProvider(this, 126));
        provider132 = l22.b(new SwitchingProvider(this, 132));
        provider125 = l22.b(new SwitchingProvider(this, 125));
        provider123 = l22.b(new SwitchingProvider(this, 123));
        provider133 = l22.b(new SwitchingProvider(this, 133));
        provider134 = l22.b(new SwitchingProvider(this, 134));
        provider135 = CachedProviders.create(this, 135);
        provider137 = CachedProviders.create(this, 137);
        factory136 = new SwitchingProvider(this, 136);
        // Ids 140, 232 and 233 are the only bindings wrapped with mc7.a rather than l22.b.
        // Changing the wrapper changes the object type callers receive for these ids.
        provider140 = mc7.a(new SwitchingProvider(this, 140));
        provider139 = CachedProviders.create(this, 139);
        provider138 = CachedProviders.create(this, 138);
        // delegate119 is created just before the providers for ids 142 to 141. It is bound seven
        // lines later, once those exist.
        delegate119 = new mx1();
        factory142 = new SwitchingProvider(this, 142);
        provider144 = CachedProviders.create(this, 144);
        provider143 = CachedProviders.create(this, 143);
        factory146 = new SwitchingProvider(this, 146);
        factory145 = new SwitchingProvider(this, 145);
        provider141 = CachedProviders.create(this, 141);
        mx1.a(delegate119, l22.b(new SwitchingProvider(this, 119)));
        provider147 = l22.b(new SwitchingProvider(this, 147));
        factory118 = new SwitchingProvider(this, 118);
        provider117 = CachedProviders.create(this, 117);
        provider148 = CachedProviders.create(this, 148);
        provider151 = CachedProviders.create(this, 151);
        factory152 = new SwitchingProvider(this, 152);
        factory150 = new SwitchingProvider(this, 150);
        provider149 = CachedProviders.create(this, 149);
        provider153 = CachedProviders.create(this, 153);
        provider157 = CachedProviders.create(this, 157);
        factory156 = new SwitchingProvider(this, 156);
        provider159 = CachedProviders.create(this, 159);
        provider160 = CachedProviders.create(this, 160);
        provider161 = CachedProviders.create(this, 161);
        provider162 = CachedProviders.create(this, 162);
        provider163 = CachedProviders.create(this, 163);
        provider164 = CachedProviders.create(this, 164);
        factory158 = new SwitchingProvider(this, 158);
        provider155 = CachedProviders.create(this, 155);
        factory166 = new SwitchingProvider(this, 166);
        factory167 = new SwitchingProvider(this, 167);
        provider165 = CachedProviders.create(this, 165);
        factory169 = new SwitchingProvider(this, 169);
        provider171 = CachedProviders.create(this, 171);
        factory170 = new SwitchingProvider(this, 170);
        provider173 = CachedProviders.create(this, 173);
        factory172 = new SwitchingProvider(this, 172);
        provider176 = l22.b(new SwitchingProvider(this, 176));
        factory175 = new SwitchingProvider(this, 175);
        factory174 = new SwitchingProvider(this, 174);
        factory177 = new SwitchingProvider(this, 177);
        provider168 = CachedProviders.create(this, 168);
        factory179 = new SwitchingProvider(this, 179);
        provider178 = CachedProviders.create(this, 178);
        provider154 = CachedProviders.create(this, 154);
        factory181 = new SwitchingProvider(this, 181);
        factory182 = new SwitchingProvider(this, 182);
        provider180 = CachedProviders.create(this, 180);
        provider186 = CachedProviders.create(this, 186);
        factory187 = new SwitchingProvider(this, 187);
        factory185 = new SwitchingProvider(this, 185);
        factory191 = new SwitchingProvider(this, 191);
        provider190 = CachedProviders.create(this, 190);
        provider192 = l22.b(new SwitchingProvider(this, 192));
        provider193 = CachedProviders.create(this, 193);
        factory194 = new SwitchingProvider(this, 194);
        factory195 = new SwitchingProvider(this, 195);
        factory196 = new SwitchingProvider(this, 196);
        provider189 = l22.b(new SwitchingProvider(this, 189));
        factory188 = new SwitchingProvider(this, 188);
        provider184 = CachedProviders.create(this, 184);
        provider183 = CachedProviders.create(this, 183);
        provider197 = CachedProviders.create(this, 197);
        provider200 = CachedProviders.create(this, 200);
        factory199 = new SwitchingProvider(this, 199);
        provider198 = CachedProviders.create(this, 198);
        provider201 = CachedProviders.create(this, 201);
        provider204 = CachedProviders.create(this, 204);
        provider203 = CachedProviders.create(this, 203);
        provider202 = CachedProviders.create(this, 202);
        provider206 = l22.b(new SwitchingProvider(this, 206));
        provider207 = l22.b(new SwitchingProvider(this, 207));
        provider208 = CachedProviders.create(this, 208);
        provider205 = CachedProviders.create(this, 205);
        factory210 = new SwitchingProvider(this, 210);
        provider209 = CachedProviders.create(this, 209);
        provider211 = CachedProviders.create(this, 211);
        factory214 = new SwitchingProvider(this, 214);
        provider217 = CachedProviders.create(this, 217);
        provider216 = l22.b(new SwitchingProvider(this, 216));
        provider218 = l22.b(new SwitchingProvider(this, 218));
        factory215 = new SwitchingProvider(this, 215);
        provider220 = CachedProviders.create(this, 220);
        factory219 = new SwitchingProvider(this, 219);
        factory221 = new SwitchingProvider(this, 221);
        provider224 = l22.b(new SwitchingProvider(this, 224));
        provider223 = CachedProviders.create(this, 223);
        factory222 = new SwitchingProvider(this, 222);
        factory225 = new SwitchingProvider(this, 225);
        provider227 = CachedProviders.create(this, 227);
        factory226 = new SwitchingProvider(this, 226);
        provider229 = l22.b(new SwitchingProvider(this, 229));
        factory228 = new SwitchingProvider(this, 228);
        factory230 = new SwitchingProvider(this, 230);
        factory231 = new SwitchingProvider(this, 231);
        provider232 = mc7.a(new SwitchingProvider(this, 232));
        provider234 = CachedProviders.create(this, 234);
        provider233 = mc7.a(new SwitchingProvider(this, 233));
        provider213 = CachedProviders.create(this, 213);
        provider212 = CachedProviders.create(this, 212);
        provider235 = CachedProviders.create(this, 235);
        factory237 = new SwitchingProvider(this, 237);
        provider236 = CachedProviders.create(this, 236);
        provider238 = CachedProviders.create(this, 238);
        provider242 = l22.b(new SwitchingProvider(this, 242));
        provider241 = CachedProviders.create(this, 241);
        factory240 = new SwitchingProvider(this, 240);
        provider239 = CachedProviders.create(this, 239);
        provider244 = CachedProviders.create(this, 244);
        provider243 = CachedProviders.create(this, 243);
        provider246 = CachedProviders.create(this, 246);
        provider245 = CachedProviders.create(this, 245);
        provider249 = CachedProviders.create(this, 249);
        factory248 = new SwitchingProvider(this, 248);
        factory250 = new SwitchingProvider(this, 250);
        factory252 = new SwitchingProvider(this, 252);
        factory251 = new SwitchingProvider(this, 251);
        provider247 = CachedProviders.create(this, 247);
        factory255 = new SwitchingProvider(this, 255);
        factory254 = new SwitchingProvider(this, 254);
        provider253 = CachedProviders.create(this, 253);
        provider258 = CachedProviders.create(this, 258);
        provider262 = CachedProviders.create(this, 262);
        factory261 = new SwitchingProvider(this, 261);
        factory263 = new SwitchingProvider(this, 263);
        provider265 = CachedProviders.create(this, 265);
        factory264 = new SwitchingProvider(this, 264);
        provider260 = CachedProviders.create(this, 260);
        provider266 = CachedProviders.create(this, 266);
        provider268 = CachedProviders.create(this, 268);
        provider267 = CachedProviders.create(this, 267);
        factory259 = new SwitchingProvider(this, 259);
        factory269 = new SwitchingProvider(this, 269);
        factory270 = new SwitchingProvider(this, 270);
        factory271 = new SwitchingProvider(this, 271);
        provider273 = CachedProviders.create(this, 273);
        provider274 = CachedProviders.create(this, 274);
        factory275 = new SwitchingProvider(this, 275);
        factory272 = new SwitchingProvider(this, 272);
        factory276 = new SwitchingProvider(this, 276);
        factory277 = new SwitchingProvider(this, 277);
        factory278 = new SwitchingProvider(this, 278);
        provider280 = CachedProviders.create(this, 280);
        factory279 = new SwitchingProvider(this, 279);
        factory281 = new SwitchingProvider(this, 281);
        factory282 = new SwitchingProvider(this, 282);
        factory284 = new SwitchingProvider(this, 284);
        factory285 = new SwitchingProvider(this, 285);
        factory286 = new SwitchingProvider(this, 286);
        provider288 = CachedProviders.create(this, 288);
        provider289 = CachedProviders.create(this, 289);
        factory287 = new SwitchingProvider(this, 287);
        factory290 = new SwitchingProvider(this, 290);
        provider292 = CachedProviders.create(this, 292);
        factory291 = new SwitchingProvider(this, 291);
        factory293 = new SwitchingProvider(this, 293);
        factory283 = new SwitchingProvider(this, 283);
        provider295 = CachedProviders.create(this, 295);
        factory294 = new SwitchingProvider(this, 294);
        provider257 = CachedProviders.create(this, 257);
        AppComponent component;
        // component is this.self, which equals this, so from here on every provider still receives
        // this component. The separate locals component through component5 never switch to another
        // instance.
        provider298 = l22.b(new SwitchingProvider(component = this.self, 298));
        factory297 = new SwitchingProvider(component, 297);
        factory299 = new SwitchingProvider(component, 299);
        factory300 = new SwitchingProvider(component, 300);
        provider296 = CachedProviders.create(component, 296);
        provider256 = CachedProviders.create(component, 256);
        provider301 = CachedProviders.create(component, 301);
        provider304 = CachedProviders.create(component, 304);
        factory305 = new SwitchingProvider(component, 305);
        factory306 = new SwitchingProvider(component, 306);
        provider303 = CachedProviders.create(component, 303);
        provider302 = CachedProviders.create(component, 302);
        provider308 = CachedProviders.create(component, 308);
        provider307 = CachedProviders.create(component, 307);
        factory310 = new SwitchingProvider(component, 310);
        factory312 = new SwitchingProvider(component, 312);
        provider314 = CachedProviders.create(component, 314);
        factory313 = new SwitchingProvider(component, 313);
        factory311 = new SwitchingProvider(component, 311);
        provider315 = CachedProviders.create(component, 315);
        provider309 = CachedProviders.create(component, 309);
        provider318 = CachedProviders.create(component, 318);
        provider319 = CachedProviders.create(component, 319);
        factory317 = new SwitchingProvider(component, 317);
        factory320 = new SwitchingProvider(component, 320);
        AppComponent component2;
        // component2 is the same instance as component, read again from self.
        factory321 = new SwitchingProvider(component2 = this.self, 321);
        provider316 = CachedProviders.create(component2, 316);
        factory324 = new SwitchingProvider(component2, 324);
        factory323 = new SwitchingProvider(component2, 323);
        provider322 = CachedProviders.create(component2, 322);
        provider327 = CachedProviders.create(component2, 327);
        factory328 = new SwitchingProvider(component2, 328);
        factory330 = new SwitchingProvider(component2, 330);
        factory329 = new SwitchingProvider(component2, 329);
        provider326 = CachedProviders.create(component2, 326);
        provider325 = CachedProviders.create(component2, 325);
        factory333 = new SwitchingProvider(component2, 333);
        factory334 = new SwitchingProvider(component2, 334);
        provider332 = CachedProviders.create(component2, 332);
        provider331 = CachedProviders.create(component2, 331);
        provider335 = CachedProviders.create(component2, 335);
        factory336 = new SwitchingProvider(component2, 336);
        provider337 = CachedProviders.create(component2, 337);
        factory338 = new SwitchingProvider(component2, 338);
        provider339 = CachedProviders.create(component2, 339);
        factory340 = new SwitchingProvider(component2, 340);
        provider341 = l22.b(new SwitchingProvider(component2, 341));
        provider343 = l22.b(new SwitchingProvider(component2, 343));
        AppComponent component3;
        // component3 is again this same component.
        provider342 = l22.b(new SwitchingProvider(component3 = this.self, 342));
        factory344 = new SwitchingProvider(component3, 344);
        provider345 = CachedProviders.create(component3, 345);
        provider346 = CachedProviders.create(component3, 346);
        provider347 = l22.b(new SwitchingProvider(component3, 347));
        provider348 = CachedProviders.create(component3, 348);
        factory349 = new SwitchingProvider(component3, 349);
        factory350 = new SwitchingProvider(component3, 350);
        factory352 = new SwitchingProvider(component3, 352);
        provider351 = CachedProviders.create(component3, 351);
        provider353 = CachedProviders.create(component3, 353);
        provider354 = CachedProviders.create(component3, 354);
        provider355 = l22.b(new SwitchingProvider(component3, 355));
        provider356 = l22.b(new SwitchingProvider(component3, 356));
        provider357 = CachedProviders.create(component3, 357);
        provider358 = l22.b(new SwitchingProvider(component3, 358));
        provider359 = l22.b(new SwitchingProvider(component3, 359));
        provider360 = l22.b(new SwitchingProvider(component3, 360));
        provider361 = CachedProviders.create(component3, 361);
        AppComponent component4;
        // component4 is again this same component.
        provider362 = l22.b(new SwitchingProvider(component4 = this.self, 362));
        provider363 = CachedProviders.create(component4, 363);
        provider364 = CachedProviders.create(component4, 364);
        provider365 = CachedProviders.create(component4, 365);
        provider366 = CachedProviders.create(component4, 366);
        provider367 = CachedProviders.create(component4, 367);
        factory368 = new SwitchingProvider(component4, 368);
        provider369 = CachedProviders.create(component4, 369);
        provider370 = CachedProviders.create(component4, 370);
        provider371 = CachedProviders.create(component4, 371);
        provider372 = CachedProviders.create(component4, 372);
        provider373 = CachedProviders.create(component4, 373);
        provider374 = CachedProviders.create(component4, 374);
        provider375 = l22.b(new SwitchingProvider(component4, 375));
        provider376 = CachedProviders.create(component4, 376);
        provider377 = CachedProviders.create(component4, 377);
        provider378 = CachedProviders.create(component4, 378);
        provider379 = CachedProviders.create(component4, 379);
        provider380 = l22.b(new SwitchingProvider(component4, 380));
        provider381 = CachedProviders.create(component4, 381);
        provider382 = l22.b(new SwitchingProvider(component4, 382));
        // factory383 is kept bare and is also the object wrapped into provider383 on the next
        // line. Both fields therefore go through one SwitchingProvider instance, unlike other ids,
        // which wrap a fresh one.
        factory383 = new SwitchingProvider(component4, 383);
        provider383 = l22.b(factory383);
        AppComponent component5;
        // component5 is again this same component. These are the last bindings, so nothing later
        // in the constructor depends on their order.
        provider384 = l22.b(new SwitchingProvider(component5 = this.self, 384));
        provider385 = CachedProviders.create(component5, 385);
        provider386 = CachedProviders.create(component5, 386);
        factory387 = new SwitchingProvider(component5, 387);
        provider388 = CachedProviders.create(component5, 388);
        provider389 = CachedProviders.create(component5, 389);
        provider390 = l22.b(new SwitchingProvider(component5, 390));
        provider391 = CachedProviders.create(component5, 391);
        provider392 = CachedProviders.create(component5, 392);
        provider393 = CachedProviders.create(component5, 393);
    }

    public final OrderTripInteractor orderTripInteractor() {
        // get() results are cast by hand, so a mismatch between a binding id and the expected type
        // fails only at runtime, with ClassCastException. Each call also builds a new
        // OrderStateReader and a new TripLogReader.
        AppRepository appRepository = (AppRepository) provider20.get();
        OrderStateReader orderStateReader = orderStateReader();
        TripLogReader tripLogReader = tripLogReader();
        return new OrderTripInteractor(appRepository, orderStateReader, tripLogReader);
    }

    public final RepositoryInteractor repositoryInteractor() {
        AppRepository appRepository = (AppRepository) provider20.get();
        return new RepositoryInteractor(appRepository);
    }

    public final RepositoryFlagInteractor repositoryFlagInteractor() {
        AppRepository appRepository = (AppRepository) provider20.get();
        // The trailing false picks the two-argument RepositoryFlagInteractor constructor. Passing
        // true would take a different path inside that class.
        return new RepositoryFlagInteractor(appRepository, false);
    }

    public final RemoteDataSource3 remoteDataSource() {
        // The 11 is passed to RemoteDataSource3 unchanged. Its meaning is defined there, so it
        // must stay in step with that class.
        return new RemoteDataSource3(l22.a(provider111), 11);
    }

    public final FeatureCredentialsInteractor featureCredentialsInteractor() {
        // delegate2 is bound only near the end of the constructor. This method therefore assumes
        // it is called after construction has finished, and the trailing 2 is passed through to
        // LazyDelegateWrapper unchanged.
        return new FeatureCredentialsInteractor((FeatureFlags) provider345.get(), (CredentialsStore) factory24.get(), new LazyDelegateWrapper(l22.a(delegate2), 2));
    }

    public final ContextRepositoryInteractor contextRepositoryInteractor() {
        AppRepository appRepository = (AppRepository) provider20.get();
        // This reads the context straight from the module, so it throws NullPointerException if
        // the component was built with a null module.
        Context context = this.initializer.context;
        return new ContextRepositoryInteractor(appRepository, context);
    }

    /**
     * This body is identical to orderTripInteractor(). Each call returns a new
     * OrderTripInteractor, so the two methods never hand out the same object.
     */
    public final OrderTripInteractor createOrderTripInteractor() {
        AppRepository appRepository = (AppRepository) provider20.get();
        OrderStateReader orderStateReader = orderStateReader();
        TripLogReader tripLogReader = tripLogReader();
        return new OrderTripInteractor(appRepository, orderStateReader, tripLogReader);
    }

    public final AnalyticsTracker3 analyticsTracker() {
        return new AnalyticsTracker3(initializer.context,
                (AnalyticsConfigProvider) provider40.get(),
                (StringResolver) provider43.get(),
                (AnalyticsConfigStore) provider44.get(),
                (AnalyticsClient) provider45.get(),
                (AnalyticsOptions) provider48.get(),
                (AnalyticsDispatcher) provider49.get());
    }

    public final OrderTripUseCase orderTripUseCase() {
        AppRepository appRepository = (AppRepository) provider20.get();
        OrderStateReader orderStateReader = orderStateReader();
        TripLogReader tripLogReader = tripLogReader();
        return new OrderTripUseCase(appRepository, orderStateReader, tripLogReader);
    }

    public final RepositoryModeInteractor repositoryModeInteractor() {
        // The 0 picks a mode inside RepositoryModeInteractor and is passed through unchanged.
        return new RepositoryModeInteractor((AppRepository) provider20.get(), 0);
    }

    public final void touchAppRepository() {
        // This calls get() only for its effect, and the returned AppRepository is discarded.
        provider20.get();
    }

    public final RepositoryStateInteractor repositoryStateInteractor() {
        return new RepositoryStateInteractor((AppRepository) provider20.get());
    }

    public final AppInfoInteractor appInfoInteractor() {
        return new AppInfoInteractor(initializer.context, (AppInfoProvider) provider5.get(), (GetBooleanSystemParameterUseCase) factory18.get());
    }

    public final CallbackDispatcher3 callbackDispatcher() {
        AppRepository appRepository = (AppRepository) provider20.get();
        StateUtils stateUtils = (StateUtils) factory112.get();
        // The leading 18 is passed to CallbackDispatcher3 unchanged, ahead of the repository and
        // StateUtils.
        return new CallbackDispatcher3(18, appRepository, stateUtils);
    }

    public final RepositoryStateInteractor disabledRepositoryStateInteractor() {
        AppRepository appRepository = (AppRepository) provider20.get();
        // The trailing false selects a different RepositoryStateInteractor constructor than the
        // one-argument call in repositoryStateInteractor().
        return new RepositoryStateInteractor(appRepository, false);
    }

    public final AnalyticsTracker2 orderAnalyticsTracker() {
        // Arguments are evaluated left to right, so provider20.get() runs before a new
        // OrderStateReader is built.
        return new AnalyticsTracker2((AppRepository) provider20.get(), orderStateReader(), 0);
    }

    public final EmptyLayoutBinding emptyLayoutBinding() {
        AppRepository appRepository = (AppRepository) provider20.get();
        OrderStateReader orderStateReader = orderStateReader();
        return new EmptyLayoutBinding(appRepository, orderStateReader);
    }

    public final LazyOrderSource lazyOrderSource() {
        // l22.a is given the provider itself, not a value, so provider249.get() is not called
        // here. The trailing 1 is passed through unchanged.
        return new LazyOrderSource(l22.a(provider249), 1);
    }

    public final LazyTripSources lazyTripSources() {
        // None of the three sources is resolved here, because only the providers are passed.
        return new LazyTripSources(l22.a(provider292), l22.a(provider288), l22.a(factory352), 0);
    }

    public final LazyDelegateBundle lazyDelegateBundle() {
        // delegate1 is passed before it is resolved. This is correct only once the constructor has
        // bound it.
        return new LazyDelegateBundle(l22.a(provider342), l22.a(delegate1), l22.a(factory344));
    }

    public final OrderStateReader orderStateReader() {
        // A new reader is built on every call. It shares whatever OrderStateStore provider132
        // returns.
        return new OrderStateReader((OrderStateStore) provider132.get());
    }

    public final ParameterUseCaseBundle parameterUseCaseBundle() {
        // factory18 is also fetched directly, with get(), in several methods below. Here it is
        // passed unresolved, alongside ids 194, 195 and 196.
        return new ParameterUseCaseBundle(l22.a(factory18), l22.a(factory194), l22.a(factory195), l22.a(factory196), 0);
    }

    public final LivechatBinding livechatBinding() {
        // A new LazyOrderSource is built on each call, so two LivechatBinding instances never
        // share one.
        return new LivechatBinding((TripLogger) provider114.get(), (OrderStateStore) provider132.get(), (TariffGroupRepository) provider125.get(), (GetBooleanSystemParameterUseCase) factory18.get(), lazyOrderSource());
    }

    public final TripLogReader tripLogReader() {
        return new TripLogReader((TripLogger) provider114.get());
    }

    public final EmptyLayoutBinding contextEmptyLayoutBinding() {
        // This overload takes two unresolved providers and the context. The other
        // EmptyLayoutBinding factories resolve their arguments first.
        return new EmptyLayoutBinding(l22.a(provider5), l22.a(provider34), initializer.context);
    }

    public final TaggedHolder contextTaggedHolder() {
        Context context = this.initializer.context;
        LogScope logScope = (LogScope) provider7.get();
        return new TaggedHolder(logScope, context);
    }

    public final EmptyLayoutBinding navigatorEmptyLayoutBinding() {
        return new EmptyLayoutBinding((Navigator) provider189.get(), (FeatureFlags) provider345.get(), (GetBooleanSystemParameterUseCase) factory18.get());
    }

    public final TaggedHolder credentialsTaggedHolder() {
        AppRepository appRepository = (AppRepository) provider20.get();
        CredentialsStore credentialsStore = (CredentialsStore) factory24.get();
        // The leading 18 is passed to TaggedHolder unchanged. sessionTaggedHolder passes 20 with
        // different argument types.
        return new TaggedHolder(18, appRepository, credentialsStore);
    }

    public final TaggedHolder sessionTaggedHolder() {
        // delegate119 is read through get() and cast. This works only after the constructor has
        // bound it.
        SessionSource sessionSource = (SessionSource) delegate119.get();
        CredentialsStore credentialsStore = (CredentialsStore) factory24.get();
        return new TaggedHolder(20, sessionSource, credentialsStore);
    }

    public final DebtInfoBinding debtInfoBinding() {
        // The locals fix the order of the get() calls: context, provider5, provider114,
        // provider125, then provider189. The argument order to DebtInfoBinding is different and
        // does not affect when each provider is read.
        Context context = this.initializer.context;
        AppInfoProvider appInfoProvider = (AppInfoProvider) provider5.get();
        TripLogger tripLogger = (TripLogger) provider114.get();
        TariffGroupRepository tariffGroupRepository = (TariffGroupRepository) provider125.get();
        // The local is typed oe6 but holds provider189. Both Navigator reads below go through this
        // one provider.
        oe6 navigatorProvider = provider189;
        Navigator navigator = (Navigator) navigatorProvider.get();
        LivechatBinding livechatBinding = livechatBinding();
        // provider189.get() is called a second time here. Whether this Navigator is the same
        // object as the one above depends on that provider, not on this method.
        NavigatorState navigatorState = new NavigatorState((Navigator) navigatorProvider.get(), (NavigationTarget) provider315.get());
        // navigatorEmptyLayoutBinding() reads provider189 a third time and builds its own
        // EmptyLayoutBinding.
        EmptyLayoutBinding emptyLayoutBinding = navigatorEmptyLayoutBinding();
        OrderStateReader orderStateReader = orderStateReader();
        return new DebtInfoBinding(navigator, tripLogger, emptyLayoutBinding, livechatBinding, tariffGroupRepository, navigatorState, context, appInfoProvider, orderStateReader);
    }

    public final TripNavigationInteractor tripNavigationInteractor() {
        return new TripNavigationInteractor((AppRepository) provider20.get(), (LogScope) provider7.get(), (TripLogger) provider114.get(), (Navigator) provider189.get(), orderStateReader());
    }

    public final DeepLinkInteractor deepLinkInteractor() {
        // Evaluation runs left to right. contextEmptyLayoutBinding() comes first, then
        // provider33.get(), then a LazyCredentialsBundle over the unresolved factory24 and
        // factory64, then factory18, provider7 and provider34. The 3 is passed to
        // LazyCredentialsBundle unchanged.
        return new DeepLinkInteractor(contextEmptyLayoutBinding(), new EmptyLayoutBinding((PreferencesStore) provider33.get(), new LazyCredentialsBundle(l22.a(factory24), l22.a(factory64), 3), (GetBooleanSystemParameterUseCase) factory18.get()), (LogScope) provider7.get(),
                (DeepLinkStore) provider34.get());
    }

    public final ConfigRepositoryInteractor configRepositoryInteractor() {
        AppConfig appConfig = (AppConfig) provider29.get();
        AppRepository appRepository = (AppRepository) provider20.get();
        // 7 and false are passed to ConfigRepositoryInteractor unchanged, after the config and the
        // repository.
        return new ConfigRepositoryInteractor(appConfig, appRepository, 7, false);
    }

    public final DebtInfoInteractor debtInfoInteractor() {
        // Each call builds a new DebtInfoBinding and TaggedHolder. That includes every nested
        // binding, so nothing built here is shared between calls.
        return new DebtInfoInteractor((AppRepository) provider20.get(), debtInfoBinding(), contextTaggedHolder());
    }
}
