"""Helpers for build/android.sh.

aapt_res.py AAR_DIR: rewrites each unpacked AAR's res/ so that Debian's aapt (Android 10) links it,
and lists the rewritten dirs in AAR_DIR/res-dirs.txt.
aapt_res.py --library-r APP_R_TXT AAR_DIR OUT: writes an R class for each library package, with the
app's ids for the symbols the library's own R.txt names.
aapt_res.py --navigation APP_R_JAVA RES: this aapt has no navigation type, so navigation graphs stand in
res/xml; adds R.navigation with the R.xml ids of the files whose root is <navigation>.
"""
import os, re, sys, shutil

NEWER = re.compile(r'-v(\d+)$')


def rewrite_res(src, dst):
    macros = {}
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith('.xml'):
                text = open(os.path.join(root, f), encoding='utf-8').read()
                for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S):
                    macros[m.group(1)] = m.group(2).strip()
    for d in sorted(os.listdir(src)):
        m = NEWER.search(d)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            s = os.path.join(src, d, f)
            t = os.path.join(dst, d, f)
            if not f.endswith('.xml'):
                shutil.copyfile(s, t)
                continue
            text = open(s, encoding='utf-8').read()
            for _ in range(3):
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if d.startswith('values'):
                text = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S)
                text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id\s+name="([^"]+)"\s*>[^<]*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<fraction\s+name="([^"]+)"\s*>([^<]*)</fraction>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                text = re.sub(r'<item\s+([^>]*?)type="fraction"', r'<item \1type="dimen" format="fraction"', text)
                text = re.sub(r'<attr\s[^>]*name="android:[^>]*>',
                              lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
                text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            else:
                text = text.replace('"@id/', '"@+id/')
            open(t, 'w', encoding='utf-8').write(text)


def package_of(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None


def prepare(aar_dir):
    dirs = []
    for name in sorted(os.listdir(aar_dir)):
        res = os.path.join(aar_dir, name, 'res')
        if os.path.isdir(res) and any(os.scandir(res)):
            dst = os.path.join(aar_dir, name, 'res-aapt')
            rewrite_res(res, dst)
            dirs.append(dst)
    open(os.path.join(aar_dir, 'res-dirs.txt'), 'w').write(''.join(d + '\n' for d in dirs))


def library_r(app_r_txt, aar_dir, out):
    app = {}
    for line in open(app_r_txt):
        kind, typ, name, value = line.rstrip('\n').split(' ', 3)
        app[(typ, name)] = (kind, value)
    packages = {}
    for name in sorted(os.listdir(aar_dir)):
        r_txt = os.path.join(aar_dir, name, 'R.txt')
        manifest = os.path.join(aar_dir, name, 'AndroidManifest.xml')
        if not (os.path.isfile(r_txt) and os.path.isfile(manifest)):
            continue
        pkg = package_of(manifest)
        if not pkg or pkg == 'com.pyaterochka.client':
            continue
        syms = packages.setdefault(pkg, {})
        for line in open(r_txt):
            parts = line.rstrip('\n').split(' ', 3)
            if len(parts) < 3:
                continue
            typ, nm = parts[1], parts[2]
            found = app.get((typ, nm)) or (app.get(('dimen', nm)) if typ == 'fraction' else None)
            if found:
                syms.setdefault(typ, {})[nm] = found
    for pkg, syms in packages.items():
        lines = [f'package {pkg};', '', 'public final class R {']
        for typ in sorted(syms):
            lines.append(f'  public static final class {typ} {{')
            for nm, (kind, value) in sorted(syms[typ].items()):
                lines.append(f'    public static {kind} {nm} = {value};')
            lines.append('  }')
        lines.append('}')
        d = os.path.join(out, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def navigation(r_java, res):
    xml_dir = os.path.join(res, 'xml')
    names = sorted(f[:-4] for f in os.listdir(xml_dir) if f.endswith('.xml')
                   and re.search(r'<navigation[\s>]', open(os.path.join(xml_dir, f), encoding='utf-8').read())) \
        if os.path.isdir(xml_dir) else []
    if not names:
        return
    text = open(r_java).read()
    fields = ''.join(f'        public static final int {n} = xml.{n};\n' for n in names)
    i = text.rindex('}')
    open(r_java, 'w').write(text[:i] + '    public static final class navigation {\n' + fields + '    }\n' + text[i:])


if __name__ == '__main__':
    if sys.argv[1] == '--navigation':
        navigation(sys.argv[2], sys.argv[3])
    elif sys.argv[1] == '--library-r':
        library_r(*sys.argv[2:5])
    else:
        prepare(sys.argv[1])
