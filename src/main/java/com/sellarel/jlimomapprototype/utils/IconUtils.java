/*
 * Loads icon bitmaps by relative path from an icons folder in internal storage, falling back to an
 * assets icon folder. Each decoded bitmap is kept in one shared synchronized map; resized TextView
 * icons go in the same map under a path-plus-size key. Scaling and recolor helpers build on
 * loadIcon, and the recolor helpers apply a MULTIPLY color filter through BitmapDrawables. Other
 * helpers draw bitmaps from scratch: an ETA badge rendered off screen from an inflated layout, a
 * map marker, and icons drawn into a shrunk rectangle. getCompIconByType picks a fixed file name
 * per type and, when the Config account flag is set, first tries a company-prefixed variant.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Load icon as bitmap from asset or internal app storage with caching.
 */
public class IconUtils {
	
	private static final String TAG = IconUtils.class.getName();

    /**
     * Passed as the width for account icons, but with BY_HEIGHT scaling only the height takes
     * effect.
     */
    private static final long ICON_SIZE_DP = 18;
    /**
     * Height of account icons; the width follows from the bitmap's aspect ratio.
     */
    private static final long ICON_TYPE_OF_PAYMENT_SIZE_DP = 30;

    /**
     * Selects which compound drawable slot setTextViewIcon fills; the other three slots are
     * cleared.
     */
    public enum ButtonIconPlace {TOP, BOTTOM, LEFT, RIGHT}

    /**
     * BY_HEIGHT uses only the height and derives the width from the aspect ratio, BY_WIDTH does
     * the reverse, and EXACTLY uses both values and may distort the image.
     */
    public enum ScaleMode {BY_HEIGHT, BY_WIDTH, EXACTLY}

    public enum CompIconType {MENU_ICON, LEFT_SIDE_TOOLBAR_ICON, TOOLBAR_ICON, ACCOUNT_ICON}

    /**
     * Shared by every caller and emptied only through deleteIconFromCache. Each single get or put
     * is synchronized, but the lookup and the store in loadIcon are separate calls, so two threads
     * can decode the same path and the later put replaces the earlier one.
     */
    private static Map<String, Bitmap> iconMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private IconUtils() {
    }

    /**
     * Returns the shared cached instance, not a copy. Only non-null results are stored, so a path
     * that neither source can decode is tried again on every call.
     */
    public static Bitmap loadIcon(Context context, String iconPath) {
        if (context == null) {
            return null;
        }

        Bitmap result = iconMap.get(iconPath);
        if (result == null) {
            // Internal storage is checked first, so a file stored there wins over a bundled asset
            // with the same path.
            result = loadIconFromInternalStorage(context, iconPath);
            if (result == null) {
                result = loadIconFromAssets(context, iconPath);
            }
            if (result != null) {
                iconMap.put(iconPath, result);
            }
        }
        return result;
    }

    /**
     * The single size is applied as the height through BY_HEIGHT, so the resulting width can
     * differ from iconSize.
     */
    public static Bitmap loadIcon(Context context, String iconPath, int iconSize) {
        return loadIcon(context,iconPath, iconSize, iconSize, ScaleMode.BY_HEIGHT);
    }

    /**
     * Builds a new scaled bitmap on every call; only the unscaled source is cached. If scaling
     * throws, for example when truncation gives a width of 0, the exception is printed and the
     * unscaled cached bitmap is returned instead.
     */
    public static Bitmap loadIcon(Context context, String iconPath, int width, int height, ScaleMode mode) {
        Bitmap result = loadIcon(context, iconPath);
        if (result != null) {
            int bitWidth = result.getWidth();
            int bitHeight = result.getHeight();

            if (result != null) {
                // A null mode makes the enum switch throw NullPointerException.
                switch (mode) {
                    case BY_HEIGHT: {
                        int wantedHeight = height;
                        // The product comes before the division to limit truncation. For a 64x32
                        // bitmap and height 16, the width is 64*16/32 = 32, giving 32x16.
                        int wantedWidth = result.getWidth() * wantedHeight / result.getHeight();
                        bitWidth = wantedWidth;
                        bitHeight = wantedHeight;
                        break;
                    }
                    case BY_WIDTH: {
                        int wantedWidth = width;
                        // For a 30x60 bitmap and width 15, the height is 60*15/30 = 30.
                        int wantedHeight = result.getHeight() * wantedWidth / result.getWidth();
                        bitWidth = wantedWidth;
                        bitHeight = wantedHeight;
                        break;
                    }
                    case EXACTLY: {
                        bitWidth = width;
                        bitHeight = height;
                        break;
                    }
                }

                try {
                    // Uses filtering (true), so the scaled icon is smoothed.
                    result = Bitmap.createScaledBitmap(result, bitWidth, bitHeight, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Inflates eta_circle, adds a custom child that paints the minutes and the label, then
     * measures, lays out and draws the tree into a new ARGB_8888 bitmap. The result is not cached,
     * and minString must be non-null because its length is read while drawing.
     */
    public static Bitmap getETAIcon(Context context, int eta, String minString) {
        LinearLayout etaTextWrapper;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.eta_circle, null);

        etaTextWrapper = (LinearLayout) view.findViewById(R.id.eta_text_wrapper);
        // Zero minutes is shown as "1"; other values, including negative ones, are printed as they
        // are.
        final String etaStr = (eta == 0 ? "1" : String.valueOf(eta));

        final String finalMinString = minString;
        LinearLayout line = new LinearLayout(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                Rect rect = new Rect();
                int h = getHeight();
                int w = getWidth();

                // Nothing is drawn until layout has given this child a size.
                if (h != 0 && w != 0) {
                    Paint textPaint = new Paint();
                    textPaint.setColor(ContextCompat.getColor(context, R.color.company_primary));
                    textPaint.setStrokeWidth(4);
                    textPaint.setTextSize(DisplayUtils.dp2pixel(context, 15));
                    textPaint.setAntiAlias(true);
                    textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

                    Paint textPaint2 = new Paint();
                    textPaint2.setColor(ContextCompat.getColor(context, R.color.company_primary));
                    textPaint2.setStrokeWidth(4);
                    textPaint2.setTextSize(DisplayUtils.dp2pixel(context, 12));
                    textPaint2.setAntiAlias(true);

                    int verticalDelta = 0;
                    // etaStr comes from String.valueOf or a literal, so it is never null or empty
                    // here; a leading '1' moves the number 5 pixels to the left.
                    if (etaStr != null && !etaStr.equals("") && etaStr.charAt(0) == '1') {
                        verticalDelta = 5;
                    }
                    textPaint.getTextBounds(etaStr, 0, etaStr.length(), rect);
                    // Centers the text on half the width, using integer division. For w=100 and a
                    // text width of 20, x = 50 - 10 = 40, or 35 when the number starts with '1'.
                    float x1 = w/2 - (rect.right - rect.left) / 2 - verticalDelta;
                    // The baseline sits at the vertical middle, so the number is drawn above the
                    // center and the label baseline falls 36 pixels lower.
                    float y1 = h/2;
                    canvas.drawText(etaStr, x1, y1, textPaint);

                    textPaint2.getTextBounds(finalMinString, 0, finalMinString.length(), rect);
                    float x2 = w/2 - (rect.right - rect.left) / 2;
                    float y2 = h/2 + 36;
                    canvas.drawText(finalMinString, x2, y2, textPaint2);

                    // Called after the text is drawn, so any drawing done by the superclass comes
                    // on top of it.
                    super.onDraw(canvas);
                }
            }
        };

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A LinearLayout with no background skips onDraw by default; without this line the
        // overridden onDraw would never run.
        line.setWillNotDraw(false);
        line.setLayoutParams(layoutParams);

        etaTextWrapper.addView(line);
        // UNSPECIFIED lets the detached layout choose its own natural size, since it has no parent
        // to constrain it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must run before draw so that the custom child gets a non-zero size; otherwise its
        // onDraw skips all text.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Reads Config.getStorageIconPath()/iconPath under getFilesDir. It returns null when the file
     * is missing, is not a regular file, cannot be decoded, or an IO error occurs (the error is
     * printed).
     */
    private static Bitmap loadIconFromInternalStorage(Context context, String iconPath) {
        Bitmap result = null;
        File iconsDir = new File(context.getFilesDir(), Config.getStorageIconPath());

        if (!iconsDir.exists()) {
            // mkdir creates only the last folder level; subfolders inside iconPath, such as
            // comp_icons, are not created here.
            iconsDir.mkdir();
        }

        File iconFile = new File(context.getFilesDir(), Config.getStorageIconPath() + "/" + iconPath);
        if (iconFile.exists() && iconFile.isFile()) {
            try {
                InputStream in = new BufferedInputStream(new FileInputStream(iconFile));
                result = BitmapFactory.decodeStream(in);
                in.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Load icon from assets
     */
    private static Bitmap loadIconFromAssets(Context context, String iconPath) {
        if (context == null) {
            return null;
        }

        Bitmap result = null;
        AssetManager assets = context.getAssets();
        try {
            InputStream in = assets.open(Config.getAssetsIconPath() + "/" + iconPath);
            result = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            // Every failure, including an asset that does not exist, is only logged, and null is
            // returned.
            Logger.print(TAG, "Can't load icon for path : " + (iconPath == null ? "null" : iconPath));
        }
        return result;
    }

    /**
     * Remove an icon from the cache
     */
    public static void deleteIconFromCache(String path) {
        // Removes only the exact key. Resized TextView variants stored as path_width_height stay
        // in the map.
        iconMap.remove(path);
    }

    /**
     * Set icon to TextView, scaled to the given height.
     * If bitmap is null then remove icons.
     */
    public static <T extends TextView> void setTextViewIcon(Context context, T textView, String path,
                                                            Bitmap bitmap, int height, ButtonIconPlace iconPlace) {
        // Cached under path, width and height, so the same path at a new size adds a new entry.
        // For a 48x24 bitmap and height 12, the width is 24 and the key is "path_24_12". A cache
        // hit ignores the passed bitmap and returns whatever was first stored for that key.
        if (bitmap != null) {
            int width = bitmap.getWidth() * height / bitmap.getHeight();
            String key = path + "_" + String.valueOf(width) + "_" + String.valueOf(height);

            Bitmap resizedBitmap;
            if (iconMap.containsKey(key)) {
                resizedBitmap = iconMap.get(key);
            } else {
                // Scaled without filtering (false), unlike loadIcon.
                resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                iconMap.put(key, resizedBitmap);
            }

            Drawable icon = new BitmapDrawable(context.getResources(), resizedBitmap);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set first or the icon does not appear.
            icon.setBounds(0, 0, width, height);

            switch (iconPlace) {
                case TOP: {
                    textView.setCompoundDrawables(null, icon, null, null);
                    break;
                }
                case BOTTOM: {
                    textView.setCompoundDrawables(null, null, null, icon);
                    break;
                }
                case LEFT: {
                    textView.setCompoundDrawables(icon, null, null, null);
                    break;
                }
                case RIGHT: {
                    textView.setCompoundDrawables(null, null, icon, null);
                    break;
                }
            }
        }
        else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    public static void drawIcon(Canvas canvas, Bitmap src, Rect destRect, float bgSize, Paint bgPaint) {
        drawIcon(canvas, src, destRect, bgSize, bgPaint, null);
    }

    //fixme rework with matrix 3x3
    public static void drawIcon(Canvas canvas, Bitmap src, RectF destRect, float bgSize, Paint bgPaint) {
        // The float edges are truncated to int before the shared implementation is called.
        drawIcon(canvas, src, new Rect((int) destRect.left, (int) destRect.top, (int) destRect.right, (int) destRect.bottom), bgSize, bgPaint, null);
    }

    //fixme rework with matrix 3x3
    public static void drawIcon(Canvas canvas, Bitmap src, Rect destRect, float bgSize, Paint bgPaint, Paint pinPaint) {
        // bgSize is a scale factor for the rectangle; zero or a negative value draws nothing.
        if (bgSize < 0) {
            bgSize = 0;
        }
        if (bgSize == 0) {
            return;
        }

        int oldWidth = destRect.right - destRect.left;
        // The caller's destRect is changed in place. For a width of 100 and bgSize 0.8, newWidth
        // is 80 and delta is 10, so every edge moves inward by 10. The height is inset by the same
        // delta because it is derived from the width only, and a bgSize above 1 gives a negative
        // delta that enlarges the rectangle.
        int newWidth = (int) (oldWidth * bgSize);

        if (oldWidth != newWidth) {
            int delta = (oldWidth - newWidth) / 2;
            if (delta != 0) {
                destRect.left += delta;
                destRect.top += delta;
                destRect.right -= delta;
                destRect.bottom -= delta;
            }
        }

        // The circle is drawn before the bitmap so the icon lies on top; its radius is half the
        // rectangle's width.
        if (pinPaint != null) {
            canvas.drawCircle(destRect.left + (destRect.right - destRect.left) / 2,
                    destRect.top + (destRect.bottom - destRect.top) / 2,
                    (destRect.right - destRect.left) / 2,
                    pinPaint);
        }
        // The whole source is stretched into the possibly shrunk rectangle.
        canvas.drawBitmap(src, null, destRect, bgPaint);
    }

    /**
     * Draws a marker: a stem from bottom center up to mid-height, an outlined circle in the upper
     * part, and s centered in it. Because the paint uses STROKE style, the text is outlined too.
     * For height 100, the text size is 25, the circle center y is 33 and the radius 17.
     */
    public static Bitmap getMapPointMarker(int width, int height, String s) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // draw
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ff0b0b0b"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setTextSize(height / 4);

        Rect r = new Rect();
        // The text is measured with text size height/4 and stroke width 8, before the stroke width
        // changes below.
        paint.getTextBounds(s, 0, s.length(), r);

        paint.setStrokeWidth(2);
        canvas.drawLine(width / 2, height, width / 2, height / 2, paint);
        paint.setStrokeWidth(8);
        // The center is moved down by 8 and the radius reduced by 8, so the circle top sits at y =
        // 16 and the 8-pixel stroke stays inside the bitmap.
        canvas.drawCircle(width / 2, height / 4 + 8, height / 4 - 8, paint);
        paint.setStrokeWidth(4);
        canvas.drawText(s, width / 2 - (r.right - r.left) / 2, height / 4 + (r.bottom - r.top) / 2, paint);

        return bitmap;
    }

    /**
     * Scales each axis on its own, without filtering. For 200x100 to 50x50, the factors are 0.25
     * and 0.5. A new bitmap is returned.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    public static Drawable recolorIcon(Context context, int resId) {
        return recolorIcon(context, resId, context.getResources().getColor(R.color.company_primary));
    }

    /**
     * MULTIPLY multiplies each channel by the color, so white areas take the color and black stays
     * black.
     */
    public static Drawable recolorIcon(Context context, int resId, int color) {
        if (context == null) {
            return null;
        }

        Drawable icon = context.getResources().getDrawable(resId);
        icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return icon;
    }

    /**
     * Loads the named icon through the cache at its original size and tints it with
     * company_primary.
     */
    public static Drawable recolorIcon(Context context, String iconName) {
        return recolorIcon(context, iconName, ContextCompat.getColor(context, R.color.company_primary));
    }

    /**
     * The size is used as the height through BY_HEIGHT, so non-square icons keep their aspect
     * ratio.
     */
    public static Drawable recolorSquareIconWithSize(Context context, String iconName, int size) {
        return recolorIcon(context, iconName, ContextCompat.getColor(context, R.color.company_primary), size, size, ScaleMode.BY_HEIGHT);
    }

    public static Drawable recolorIcon(Context context, String iconName, int width, int height, ScaleMode mode) {
        return recolorIcon(context, iconName, ContextCompat.getColor(context, R.color.company_primary), width, height, mode);
    }

    /**
     * Returns null when the icon cannot be loaded. The filter goes on a drawable around a fresh
     * scaled bitmap.
     */
    public static Drawable recolorIcon(Context context, String iconName, int color, int width, int height, ScaleMode mode) {
        Drawable result = null;
        Bitmap bitmap = loadIcon(context, iconName, width, height, mode);

        if (bitmap != null) {
            result = new BitmapDrawable(context.getResources(), bitmap);
            result.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
        return result;
    }

    /**
     * Bakes the tint into the pixels of a new bitmap of the same size, so the cached source bitmap
     * is left unchanged. Returns null when the icon cannot be loaded.
     */
    public static Bitmap recolorIconBitmap(Context context, String iconName) {
        Drawable result = null;
        Bitmap bitmap = loadIcon(context, iconName);

        if (bitmap != null) {
            result = new BitmapDrawable(context.getResources(), bitmap);
            result.setColorFilter(ContextCompat.getColor(context, R.color.company_primary), PorterDuff.Mode.MULTIPLY);
        }
        if (result == null) {
            return null;
        }
        Bitmap recolored = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(recolored);
        // The drawable draws into its bounds, so these must cover the canvas or nothing is
        // painted.
        result.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        result.draw(canvas);
        return recolored;
    }

    /**
     * The filter applies to the drawable only; the cached bitmap it wraps keeps its pixels.
     */
    public static Drawable recolorIcon(Context context, String iconName, int color) {
        Drawable result = null;
        Bitmap bitmap = loadIcon(context, iconName);

        if (bitmap != null) {
            result = new BitmapDrawable(context.getResources(), bitmap);
            result.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
        return result;
    }

    /**
     * dp values are converted to pixels, and EXACTLY may distort the logo. If loading fails, the
     * drawable resource is tinted with company_primary. If drawableID is also null, the ImageView
     * is left unchanged.
     */
    public static void setSpecificIcon(Context context, ImageView imageView, int dpWidth, int dpHeight, String iconPath, Integer drawableID) {
        Bitmap logo = loadIcon(context, iconPath, (int) DisplayUtils.dp2pixel(context, dpWidth), (int) DisplayUtils.dp2pixel(context, dpHeight), ScaleMode.EXACTLY);
        if (logo != null) {
            imageView.setImageBitmap(logo);
        } else {
            if (drawableID != null) {
                imageView.setImageDrawable(recolorIcon(context, drawableID.intValue()));
            }
        }
    }

    public static Drawable getDrawableFromBitmap(Context context, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Bitmap getCompIconByType(Context context, CompIconType type) {
        return getCompIconByType(context, type, null);
    }

    public static Bitmap getCompIconByType(Context context, CompIconType type, String compId) {
        // Passing -1 as size means no explicit size was given.
        return getCompIconByType(context, type, compId, -1);
    }

    /**
     * Picks a fixed file name for each type. When the account flag is on, it first tries
     * "comp_icons/<compId>_<name>"; for example compId 42 with TOOLBAR_ICON gives
     * "comp_icons/42_company_title_icon.png". On failure, or when the flag is off, it loads the
     * plain name. The size argument is used only in that fallback.
     */
    public static Bitmap getCompIconByType(Context context, CompIconType type, String compId, int size) {
        String iconName = null;
        switch (type) {
            case MENU_ICON: {
                iconName = "company_title_icon_white.png";
                break;
            }
            case LEFT_SIDE_TOOLBAR_ICON: {
                iconName = "company_logo.png";
                break;
            }
            case TOOLBAR_ICON: {
                iconName = "company_title_icon.png";
                break;
            }
            case ACCOUNT_ICON: {
                iconName = "CH.png";
                break;
            }
        }

        Bitmap result = null;
        if (Config.getIsAccountETGLogic())
        {
            // With no compId given, it uses the current profile's compId, replaced by the default
            // payment's compId when that exists.
            if ((compId == null || compId.isEmpty())) {
                Ws_Profile profile = AppState.getCurrentProfile(context);
                if (profile != null) {
                    compId = profile.getCompId();
                    DbProvider provider = new DbProvider(context);
                    PaymentObj defPayment = provider.getDefaultPayment(profile.getCustId());
                    if (defPayment != null && defPayment.getCompId() != null) {
                        compId = defPayment.getCompId();
                    }
                }
            }
            if (compId != null && !compId.isEmpty()) {
                // Account icons are scaled to a height of ICON_TYPE_OF_PAYMENT_SIZE_DP; other
                // types are returned at their original size.
                if (type == CompIconType.ACCOUNT_ICON) {
                    result = loadIcon(
                            context,
                            "comp_icons/" + compId + "_" + iconName,
                            (int) DisplayUtils.dp2pixel(context, ICON_SIZE_DP),
                            (int) DisplayUtils.dp2pixel(context, ICON_TYPE_OF_PAYMENT_SIZE_DP),
                            ScaleMode.BY_HEIGHT
                    );
                } else {
                    result = loadIcon(
                            context,
                            "comp_icons/" + compId + "_" + iconName
                    );
                }
            }
        }

        if (result != null) {
            return result;
        }
        else {
            if (type == CompIconType.ACCOUNT_ICON) {
                // Size 0 is accepted; it gives a height of 0, scaling then throws, and loadIcon
                // returns the unscaled bitmap.
                if (size > -1) {
                    return IconUtils.loadIcon(
                            context,
                            iconName,
                            (int) DisplayUtils.dp2pixel(context, size)
                    );
                }
                return IconUtils.loadIcon(
                        context,
                        iconName,
                        (int) DisplayUtils.dp2pixel(context, ICON_SIZE_DP),
                        (int) DisplayUtils.dp2pixel(context, ICON_TYPE_OF_PAYMENT_SIZE_DP),
                        ScaleMode.BY_HEIGHT
                );
            }
            else {
                return IconUtils.loadIcon(
                        context,
                        iconName
                );
            }
        }
    }

}
