/*
 * Builds and posts Android notifications. buildCustomNotification makes a channel "10"
 * notification whose collapsed and expanded custom views are filled by fillRemoteViews.
 * buildIncomingCallNotification makes a channel "2" call-category notification. Each builder
 * catches any failure inside its body, logs it through AppLog and returns null, and a null context
 * also yields null. getNotificationManager, isNotificationActive and postNotification likewise
 * absorb errors, giving null, false or no action. fillRemoteViews sets title and content text,
 * draws a car-number badge bitmap and configures an optional progress row.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.pyaterochka.client.R;
import com.priravik.tools.MiUiHelper;
import com.priravik.tools.StringExtension;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class NotificationHelper {

    public static final NotificationHelper INSTANCE = new NotificationHelper();

    /**
     * In fillRemoteViews, i becomes the car image on ivCar and i2 the badge icon resource. str3 is
     * the badge text, f the progress value, and z selects the colorized styling on the two Samsung
     * checks.
     */
    public static final Notification.Builder buildCustomNotification(Context context, String str, String str2, String str3, int i, int i2, Float f, PendingIntent pendingIntent, List<NotificationAction> list, boolean z) {
        Object result;
        // These checks run outside the try, so a null title or action list throws
        // NullPointerException instead of returning null.
        str.getClass();
        list.getClass();
        try {
            Result.Companion companion = Result.Companion;
            if (context == null) {
                result = null;
            } else {
                Notification.Builder builder2 = new Notification.Builder(context, "10");
                result = builder2;
                builder2.setSmallIcon(R.drawable.ic_notification);
                // Colorized backgrounds are used only when z is set and one of the Samsung checks
                // matches. Otherwise the accent color applies without colorizing.
                if (z && AndroidUtils.isSamsungPie()) {
                    builder2.setColor(context.getColor(R.color.CustomNotificationDarkBackground));
                    builder2.setColorized(true);
                } else if (z && AndroidUtils.isOldSamsung()) {
                    builder2.setColor(context.getColor(R.color.WhiteBackground70));
                    builder2.setColorized(true);
                } else {
                    builder2.setColor(context.getColor(R.color.Accent));
                }
                builder2.setContentIntent(pendingIntent);
                builder2.setShowWhen(true);
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append(' ');
                sb.append(str2);
                builder2.setTicker(sb.toString());
                // 1 is Notification.VISIBILITY_PUBLIC, so the full content shows on the lock
                // screen.
                builder2.setVisibility(1);
                boolean isRtl = LocaleUtils.isRtl();
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), isRtl ? R.layout.noti_default_collapsed_rtl : R.layout.noti_default_collapsed);
                // The collapsed view gets a null progress value, so its progress row is always
                // hidden. The expanded view below gets f.
                fillRemoteViews(context, remoteViews, AndroidUtils.withPrimaryColor(str, z), AndroidUtils.withHintColor(str2, z), i2, i, str3, null);
                RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(), isRtl ? R.layout.noti_default_expanded_rtl : R.layout.noti_default_expanded);
                fillRemoteViews(context, remoteViews2, AndroidUtils.withPrimaryColor(str, z), AndroidUtils.withHintColor(str2, z), i2, i, str3, f);
                builder2.setStyle(new Notification.DecoratedCustomViewStyle());
                if (!list.isEmpty()) {
                    for (NotificationAction notificationAction : list) {
                        notificationAction.getClass();
                        builder2.addAction(R.drawable.ic_chevron_small_right, notificationAction.getTitle(), notificationAction.getPendingIntent());
                    }
                }
                builder2.setCustomContentView(remoteViews);
                builder2.setCustomBigContentView(remoteViews2);
                // On MIUI no heads-up view is set, and the expanded view is used only as the big
                // content view.
                if (!MiUiHelper.isMiUi()) {
                    builder2.setCustomHeadsUpContentView(remoteViews2);
                }
                builder2.extend(new Notification.WearableExtender().setBridgeTag(context.getString(com.priravik.feature.wear.models.R.string.wear_noti_tag_ignore)));
            }
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = ResultKt.createFailure(th);
        }
        // On failure the error is logged and null returned. On success the builder is returned
        // without build being called.
        Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (exception != null) {
            AppLog.error(INSTANCE, exception);
        }
        return (Notification.Builder) (result instanceof Result.Failure ? null : result);
    }

    /**
     * str is the package whose app icon becomes the large icon. str2 and str3 are the title and
     * text, both HTML-decoded. The two PendingIntents are the content intent and an optional
     * full-screen intent.
     */
    public static final Notification.Builder buildIncomingCallNotification(Context context, String str, String str2, String str3, PendingIntent pendingIntent, PendingIntent pendingIntent2, List<NotificationAction> list, Uri uri, Boolean bool, Boolean bool2, long[] jArr) {
        Object result;
        // Checked outside the try, so null title, text or action list throws rather than returning
        // null.
        str2.getClass();
        str3.getClass();
        list.getClass();
        try {
            Result.Companion companion = Result.Companion;
            if (context == null) {
                result = null;
            } else {
                Notification.Builder builder2 = new Notification.Builder(context, "2");
                result = builder2;
                builder2.setContentTitle(StringExtension.fromHtml(str2));
                builder2.setContentText(StringExtension.fromHtml(str3));
                builder2.setTicker(StringExtension.fromHtml(str2) + " " + StringExtension.fromHtml(str3));
                builder2.setStyle(new Notification.BigTextStyle().bigText(StringExtension.fromHtml(str3)));
                // A null package name becomes an empty one. Any failure in the icon lookup,
                // including a ClassCastException for an icon that is not a BitmapDrawable, only
                // leaves out the large icon.
                if (str == null) {
                    str = "";
                }
                Object iconResult;
                try {
                    Drawable applicationIcon = context.getPackageManager().getApplicationIcon(str);
                    applicationIcon.getClass();
                    iconResult = ((BitmapDrawable) applicationIcon).getBitmap();
                } catch (Throwable th) {
                    Result.Companion companion3 = Result.Companion;
                    iconResult = ResultKt.createFailure(th);
                }
                Bitmap bitmap = (Bitmap) (iconResult instanceof Result.Failure ? null : iconResult);
                if (bitmap != null) {
                    builder2.setLargeIcon(bitmap);
                }
                builder2.setSmallIcon(R.drawable.ic_notification);
                builder2.setContentIntent(pendingIntent);
                // Only TRUE shows an indeterminate progress bar. FALSE and null both leave
                // progress unset.
                if (bool != null) {
                    if (!bool) {
                        bool = null;
                    }
                    if (bool != null) {
                        builder2.setProgress(0, 0, bool);
                    }
                }
                builder2.setCategory("call");
                // Unboxing a null bool2 throws inside the try, so the whole method logs and
                // returns null.
                builder2.setOngoing(bool2);
                if (jArr != null) {
                    // The vibration pattern is dropped while the ringer is silent. The rest of
                    // the notification stays the same.
                    if (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                        jArr = null;
                    }
                    if (jArr != null) {
                        builder2.setVibrate(jArr);
                    }
                }
                if (pendingIntent2 != null) {
                    // true marks the full-screen intent as high priority.
                    builder2.setFullScreenIntent(pendingIntent2, true);
                }
                builder2.setSound(uri);
                builder2.setVisibility(1);
                if (!list.isEmpty()) {
                    for (NotificationAction notificationAction : list) {
                        notificationAction.getClass();
                        builder2.addAction(R.drawable.ic_chevron_small_right, notificationAction.getTitle(), notificationAction.getPendingIntent());
                    }
                }
                builder2.extend(new Notification.WearableExtender().setBridgeTag(context.getString(com.priravik.feature.wear.models.R.string.wear_noti_tag_ignore)));
                builder2.setColor(context.getColor(R.color.Accent));
            }
        } catch (Throwable th2) {
            Result.Companion companion5 = Result.Companion;
            result = ResultKt.createFailure(th2);
        }
        Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (exception != null) {
            AppLog.error(INSTANCE, exception);
        }
        return (Notification.Builder) (result instanceof Result.Failure ? null : result);
    }

    /**
     * Returns null for a null context, for a service that is not a NotificationManager, or when
     * the lookup throws.
     */
    public static final NotificationManager getNotificationManager(Context context) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            Object systemService = context == null ? null : context.getSystemService("notification");
            result = systemService instanceof NotificationManager ? (NotificationManager) systemService : null;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = ResultKt.createFailure(th);
        }
        return (NotificationManager) (result instanceof Result.Failure ? null : result);
    }

    /**
     * Matches active notifications by id only, ignoring tags, and takes the first hit. Any
     * exception gives false.
     */
    public static final boolean isNotificationActive(int i, Context context) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            NotificationManager notificationManager = getNotificationManager(context);
            StatusBarNotification statusBarNotification = null;
            if (notificationManager != null) {
                StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                if (activeNotifications != null) {
                    for (StatusBarNotification statusBarNotification2 : activeNotifications) {
                        if (statusBarNotification2.getId() == i) {
                            statusBarNotification = statusBarNotification2;
                            break;
                        }
                    }
                }
            }
            result = Boolean.valueOf(statusBarNotification != null);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = ResultKt.createFailure(th);
        }
        Object obj = Boolean.FALSE;
        Result.Companion companion3 = Result.Companion;
        return (Boolean) (result instanceof Result.Failure ? obj : result);
    }

    /**
     * Does nothing for a null notification or manager. Exceptions from notify are caught without
     * logging.
     */
    public static final void postNotification(Context context, int i, Notification notification) {
        NotificationManager notificationManager;
        try {
            Result.Companion companion = Result.Companion;
            if (notification != null && (notificationManager = getNotificationManager(context)) != null) {
                notificationManager.notify(i, notification);
            }
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
        }
    }

    /**
     * Visibility 0 is View.VISIBLE and 8 is View.GONE. An empty title or content hides its view. A
     * blank str3 hides the badge. A null f hides the progress row.
     */
    public static void fillRemoteViews(Context context, RemoteViews remoteViews, String str, String str2, int i, int i2, String str3, Float f) {
        if (str.length() > 0) {
            remoteViews.setTextViewText(R.id.tvTitle, StringExtension.fromHtml(str));
            remoteViews.setViewVisibility(R.id.tvTitle, 0);
        } else {
            remoteViews.setViewVisibility(R.id.tvTitle, 8);
        }
        if (str2.length() > 0) {
            remoteViews.setTextViewText(R.id.tvContent, StringExtension.fromHtml(str2));
            remoteViews.setViewVisibility(R.id.tvContent, 0);
        } else {
            remoteViews.setViewVisibility(R.id.tvContent, 8);
        }
        if (StringsKt.isBlank(str3)) {
            remoteViews.setViewVisibility(R.id.ivCarNumber, 8);
        } else {
            int color = context.getColor(R.color.WhiteColor);
            int color2 = context.getColor(R.color.NotificationCarNumberColor);
            Object result;
            try {
                Result.Companion companion = Result.Companion;
                // The icon square is 32dp on each side, filled transparent before drawing.
                int dpToPxInt = DisplayUtils.dpToPxInt(32, context);
                Bitmap createBitmap = Bitmap.createBitmap(dpToPxInt, dpToPxInt, Bitmap.Config.ARGB_8888);
                createBitmap.getClass();
                Canvas canvas = new Canvas(createBitmap);
                canvas.drawARGB(0, 0, 0, 0);
                // A failure while loading or drawing the icon is caught here, and the badge is
                // still built over a transparent square.
                try {
                    Resources resources = context.getResources();
                    Resources.Theme theme = context.getTheme();
                    Drawable drawable = resources.getDrawable(i, theme);
                    Bitmap bitmap2;
                    if (drawable instanceof BitmapDrawable) {
                        bitmap2 = ((BitmapDrawable) drawable).getBitmap();
                    } else if (drawable == null) {
                        bitmap2 = null;
                    } else {
                        // A non-bitmap drawable is rasterized at its intrinsic size. A drawable
                        // without one reports -1, which makes createBitmap throw into the inner
                        // catch.
                        bitmap2 = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        bitmap2.getClass();
                        Canvas canvas2 = new Canvas(bitmap2);
                        drawable.setBounds(0, 0, canvas2.getWidth(), canvas2.getHeight());
                        drawable.draw(canvas2);
                    }
                    if (bitmap2 != null) {
                        // The icon is scaled to the 32dp square before being drawn at the origin.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap2, dpToPxInt, dpToPxInt, false);
                        scaledBitmap.getClass();
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setFilterBitmap(true);
                        paint.setDither(true);
                        canvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, paint);
                    }
                } catch (Throwable th) {
                    Result.Companion companion2 = Result.Companion;
                }
                // Pill corner radius 12dp, left text padding 20dp and right padding 12dp. The text
                // is drawn bold at 21sp.
                int dpToPxInt2 = DisplayUtils.dpToPxInt(12, context);
                int dpToPxInt3 = DisplayUtils.dpToPxInt(20, context);
                int dpToPxInt4 = DisplayUtils.dpToPxInt(12, context);
                int spToPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, context.getResources().getDisplayMetrics()));
                Paint paint2 = new Paint();
                paint2.setAntiAlias(true);
                paint2.setColor(color);
                paint2.setTypeface(Typeface.create(context.getResources().getFont(R.font.regular), 1));
                paint2.setTextAlign(Paint.Align.LEFT);
                paint2.setTextSize(spToPx);
                Rect rect = new Rect();
                paint2.getTextBounds(str3, 0, str3.length(), rect);
                // Subtracting the negative right padding adds it. Example at density 2 with 100px
                // of text: 100 + 40 + 24 gives a pill 164px wide and 64px high.
                Bitmap createBitmap2 = Bitmap.createBitmap((rect.width() + dpToPxInt3) - (-dpToPxInt4), dpToPxInt, Bitmap.Config.ARGB_8888);
                createBitmap2.getClass();
                Canvas canvas3 = new Canvas(createBitmap2);
                canvas3.drawARGB(0, 0, 0, 0);
                RectF rectF = new RectF(0.0f, 0.0f, createBitmap2.getWidth(), createBitmap2.getHeight());
                float f2 = dpToPxInt2;
                Paint paint3 = new Paint();
                paint3.setAntiAlias(true);
                paint3.setColor(color2);
                canvas3.drawRoundRect(rectF, f2, f2, paint3);
                // The baseline sits at text height plus half the spare height, minus 1px, centring
                // the text vertically. Example: 64px high with 30px text gives 30 + 17 - 1 = 46.
                canvas3.drawText(str3, dpToPxInt3, rect.height() + (Math.abs(dpToPxInt - rect.height()) / 2.0f) + (-1.0f), paint2);
                // The final width is half the icon plus the pill. The pill starts at the icon's
                // centre and the icon is drawn after it, so the icon covers the pill's left end.
                // Example: 32 + 164 = 196px at density 2.
                Bitmap createBitmap3 = Bitmap.createBitmap((createBitmap.getWidth() / 2) + createBitmap2.getWidth(), dpToPxInt, Bitmap.Config.ARGB_8888);
                result = createBitmap3;
                createBitmap3.getClass();
                Canvas canvas4 = new Canvas(createBitmap3);
                Paint paint4 = new Paint();
                paint4.setAntiAlias(true);
                paint4.setFilterBitmap(true);
                paint4.setDither(true);
                canvas4.drawARGB(0, 0, 0, 0);
                canvas4.drawBitmap(createBitmap2, createBitmap.getWidth() / 2.0f, 0.0f, paint4);
                canvas4.drawBitmap(createBitmap, 0.0f, 0.0f, paint4);
            } catch (Throwable th2) {
                Result.Companion companion3 = Result.Companion;
                result = ResultKt.createFailure(th2);
            }
            // A failure anywhere in the badge drawing hides the badge view instead of showing a
            // partial image.
            Bitmap bitmap3 = (Bitmap) (result instanceof Result.Failure ? null : result);
            if (bitmap3 != null) {
                remoteViews.setImageViewBitmap(R.id.ivCarNumber, bitmap3);
                remoteViews.setContentDescription(R.id.ivCarNumber, str3);
                remoteViews.setViewVisibility(R.id.ivCarNumber, 0);
            } else {
                remoteViews.setViewVisibility(R.id.ivCarNumber, 8);
            }
        }
        if (f != null) {
            float floatValue = f.floatValue();
            // Progress is ceil(f), at least 1, shown against a maximum of 100. Example: 25.3 gives
            // 26.
            int max = Math.max(1, (int) ((float) Math.ceil(floatValue)));
            remoteViews.setImageViewResource(R.id.ivCar, i2);
            remoteViews.setViewVisibility(R.id.rlProgressRootLayout, 0);
            remoteViews.setProgressBar(R.id.pbProgress, 100, max, false);
            // The division is integer division, done before multiplying, with a floor of 1000.
            // Example: max 26 gives 38 * 100 = 3800, and max 150 gives 600, raised to 1000.
            float f3 = (1000 / max) * 100.0f;
            if (f3 < 1000.0f) {
                f3 = 1000.0f;
            }
            remoteViews.setFloat(R.id.llCar, "setWeightSum", f3);
            return;
        }
        remoteViews.setViewVisibility(R.id.rlProgressRootLayout, 8);
    }
}
