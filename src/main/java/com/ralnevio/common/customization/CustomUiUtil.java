/*
 * Builds images, labels and buttons described by a parsed customization JSON and places them in
 * one of two ConstraintLayouts. addViewObjects first strips from each layout every child except
 * buttons whose tag is still in the customization. It then sends each object to the front or back
 * layout and hands it to a builder for its type. Each builder styles a view, gives it an id and
 * layout params and adds it to the layout. Only after that does it clone the layout into a
 * ConstraintSet, constrain the view by position or margins, and apply the set back. Buttons are
 * matched by tag and updated in place, while images and labels are created anew on every call.
 */
package com.ralnevio.common.customization;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Base64;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;

import org.json.JSONObject;

/**
 * Holds only static helpers and no state; every dp value from the customization is turned into
 * pixels through dpToPx.
 */
public class CustomUiUtil {

    /**
     * A button already in the layout with the same tag is reused, so it keeps its id and its first
     * click listener, and only its look, size and constraints are refreshed. Otherwise a new
     * button is built from the optional style and given the listener, a generated id and the tag.
     */
    private static void addButton(ConstraintLayout layout, Button button, View.OnClickListener clickListener) {
        Context context = layout.getContext();
        View foundView = layout.findViewWithTag(button.getTag());
        android.widget.Button btn;
        if (foundView instanceof android.widget.Button) {
            btn = (android.widget.Button) foundView;
        } else {
            btn = getButton(context, layout, button);
            btn.setOnClickListener(clickListener);
            btn.setId(View.generateViewId());
            btn.setTag(button.getTag());
        }
        btn.setText(button.getTitle());
        btn.setEnabled(button.getEnabled());
        // A font size of zero or less keeps the button's default text size.
        if (button.getFontSize() > 0) {
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, button.getFontSize());
        }
        if (button.getFontColor() != null) {
            btn.setTextColor(Color.parseColor(button.getFontColor()));
        }
        if (button.getImage() != null) {
            ButtonImage image = button.getImage();
            // This is the gap between the compound drawable and the text, converted from dp.
            if (image.getPadding() != 0) {
                btn.setCompoundDrawablePadding(dpToPx(context, image.getPadding()));
            }
            // Inline Base64 data takes precedence over a drawable name. A name that resolves to
            // identifier 0 leaves the button with whatever drawable it had.
            if (image.getData() != null) {
                byte[] decodedString = Base64.decode(image.getData(), Base64.NO_WRAP);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                setImageForButton(image.getPlacement(), btn, drawable);
            } else if (image.getName() != null) {
                int identifier = layout.getResources().getIdentifier(image.getName(), "drawable", context.getPackageName());
                if (identifier != 0) {
                    setImageForButton(image.getPlacement(), btn, identifier);
                }
            }
        }
        setBackgroundShape(context, button.getBackground(), button.getBorderRadius(), btn);
        setPadding(context, button.getPadding(), btn);
        setTextAlignment(button.getAlignment(), btn);
        setFontStyle(button.getFontStyle(), btn);
        setAlpha(btn, button.getAlpha());
        btn.setLayoutParams(geLayoutParams(context, button.getSize(), button.getMargin()));
        // Only a new button is added here, because a reused one is already a child of this layout.
        if (!(foundView instanceof android.widget.Button)) {
            layout.addView(btn);
        }
        // Constraints are built after the view is added, because the ConstraintSet is cloned from
        // the layout's current children and must contain this view's id.
        setViewPosition(context, layout, btn, button.getPosition(), button.getMargin()).applyTo(layout);
    }

    /**
     * Creates a new ImageView on every call, styles and sizes it, then loads its picture from
     * Base64 data or from a drawable name.
     */
    private static void addImage(ConstraintLayout layout, Image image) {
        Context context = layout.getContext();
        ImageView imageView = new ImageView(context);
        // The generated id is needed because ConstraintSet.clone rejects children without ids, and
        // the constraints refer to the view by this id.
        imageView.setId(View.generateViewId());
        setBackgroundShape(context, image.getBackground(), image.getBorderRadius(), imageView);
        setPadding(context, image.getPadding(), imageView);
        setAlpha(imageView, image.getAlpha());
        imageView.setLayoutParams(geLayoutParams(context, image.getSize(), image.getMargin()));
        setScaleType(image.getContentMode(), imageView);
        layout.addView(imageView);
        // Data wins over name. With neither, or with an unknown name, the view stays empty but
        // still takes its size and position.
        if (image.getData() != null) {
            byte[] data = Base64.decode(image.getData(), Base64.NO_WRAP);
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            imageView.setImageBitmap(bmp);
        } else if (image.getName() != null) {
            int identifier = layout.getResources().getIdentifier(image.getName(), "drawable", context.getPackageName());
            if (identifier != 0) {
                imageView.setImageResource(identifier);
            }
        }
        imageView.requestLayout();
        setViewPosition(context, layout, imageView, image.getPosition(), image.getMargin()).applyTo(layout);
    }

    /**
     * Creates a new TextView for the label and applies text, size, colour, background, padding,
     * alignment, style, alpha and an optional font resource.
     */
    private static void addLabel(ConstraintLayout layout, Label label) {
        Context context = layout.getContext();
        TextView textView = new TextView(context);
        textView.setId(View.generateViewId());
        textView.setText(label.getText());
        if (label.getFontSize() > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, label.getFontSize());
        }
        if (label.getFontColor() != null) {
            textView.setTextColor(Color.parseColor(label.getFontColor()));
        }
        setBackgroundShape(context, label.getBackground(), label.getBorderRadius(), textView);
        setPadding(context, label.getPadding(), textView);
        setTextAlignment(label.getAlignment(), textView);
        setFontStyle(label.getFontStyle(), textView);
        setAlpha(textView, label.getAlpha());
        // The font is looked up by name among font resources. API 26 and later load it with
        // Resources.getFont, and older versions use ResourcesCompat.
        if (label.getFontName() != null) {
            int identifier = layout.getResources().getIdentifier(label.getFontName(), "font", context.getPackageName());
            if (identifier != 0) {
                Typeface typeface;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    typeface = layout.getResources().getFont(identifier);
                } else {
                    typeface = ResourcesCompat.getFont(context, identifier);
                }
                // This runs after setFontStyle, so the resource typeface replaces the one picked
                // there.
                textView.setTypeface(typeface);
            }
        }
        textView.setLayoutParams(geLayoutParams(context, label.getSize(), label.getMargin()));
        layout.addView(textView);
        setViewPosition(context, layout, textView, label.getPosition(), label.getMargin()).applyTo(layout);
    }

    /**
     * Entry point: parses the JSON and fills both layouts from it. backLayout may be null, in
     * which case every object goes to layout. The listener is attached only to buttons created
     * during this call.
     */
    public static void addViewObjects(ConstraintLayout layout, ConstraintLayout backLayout, JSONObject jsonTexts, View.OnClickListener clickListener) {
        JsonCustomization jsonCustomization = CustomUIParser.getJsonCustomization(jsonTexts);
        // Cleanup runs before the null check, so a parse result of null still removes every child
        // from both layouts.
        checkButtonsOnLayout(layout, jsonCustomization);
        checkButtonsOnLayout(backLayout, jsonCustomization);

        if (jsonCustomization == null) {
            return;
        }
        // Each object yields at most one view. Image is checked first, then label, then button,
        // and an object with none of them is skipped.
        for (ViewObject viewObject : jsonCustomization.getObjects()) {
            if (viewObject.getImage() != null) {
                Image image = viewObject.getImage();
                // Back layer 1 routes to backLayout when one is given; any other value, or a null
                // backLayout, uses the front layout.
                ConstraintLayout layoutItem = (backLayout != null && image.getBackLayer() == 1) ? backLayout : layout;
                addImage(layoutItem, image);
            } else if (viewObject.getLabel() != null) {
                Label label = viewObject.getLabel();
                ConstraintLayout layoutItem = (backLayout != null && label.getBackLayer() == 1) ? backLayout : layout;
                addLabel(layoutItem, label);
            } else if (viewObject.getButton() != null) {
                Button button = viewObject.getButton();
                ConstraintLayout layoutItem = (backLayout != null && button.getBackLayer() == 1) ? backLayout : layout;
                addButton(layoutItem, button, clickListener);
            }
        }
    }

    /**
     * Removes every child that is not a button still listed in the customization, which is how
     * images and labels from earlier calls are cleared before being rebuilt.
     */
    private static void checkButtonsOnLayout(ConstraintLayout layout, JsonCustomization jsonCustomization) {
        if (layout == null) {
            return;
        }
        // The index only advances for kept buttons; removing a child shifts the next one into place.
        for (int i = 0; i < layout.getChildCount(); ) {
            View child = layout.getChildAt(i);
            // A child survives only if it is a button whose tag, cast to Integer, matches a button
            // object. A null customization makes isButtonOnScreen false, so all children go.
            if ((child instanceof android.widget.Button) && isButtonOnScreen((Integer) child.getTag(), jsonCustomization)) {
                i++;
            } else {
                layout.removeView(child);
            }
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates. For example, 3dp at density
     * 1.5 gives 4.5, which becomes 4.
     */
    private static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Chooses width and height. Explicit size values above zero become pixels, and anything else
     * means wrap content.
     */
    private static ConstraintLayout.LayoutParams geLayoutParams(Context context, Size size, Margin margin) {
        ConstraintLayout.LayoutParams layoutParams;
        if (size == null) {
            // Without a size, width 0 (match constraint) is used only when both start and end
            // margins exist, so the view stretches between them. For example, start 16 and end 16
            // fill the parent less 32dp.
            int width = margin == null || margin.getStart() == null || margin.getEnd() == null ? ConstraintLayout.LayoutParams.WRAP_CONTENT : 0;
            int height = margin == null || margin.getTop() == null || margin.getBottom() == null ? ConstraintLayout.LayoutParams.WRAP_CONTENT : 0;
            layoutParams = new ConstraintLayout.LayoutParams(width, height);
        } else {
            int width = size.getWidth() > 0 ? dpToPx(context, size.getWidth()) : ConstraintLayout.LayoutParams.WRAP_CONTENT;
            int height = size.getHeight() > 0 ? dpToPx(context, size.getHeight()) : ConstraintLayout.LayoutParams.WRAP_CONTENT;
            layoutParams = new ConstraintLayout.LayoutParams(width, height);
        }
        return layoutParams;
    }

    /**
     * Resolves the style by name and applies it through a ContextThemeWrapper with no default
     * style attribute. A null or unknown name gives a plain button.
     */
    private static android.widget.Button getButton(Context context, ConstraintLayout layout, Button button) {
        if (button.getStyle() != null) {
            int id = layout.getResources().getIdentifier(button.getStyle(), "style", context.getPackageName());
            if (id != 0) {
                return new android.widget.Button(new ContextThemeWrapper(context, id), null, 0);
            }
        }
        return new android.widget.Button(context);
    }

    /**
     * Builds a detached guideline with a generated id, wrap-content params and the given
     * orientation.
     */
    private static Guideline getNewGuideline(Context context, int orientation) {
        Guideline guideline = new Guideline(context);
        guideline.setId(View.generateViewId());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.orientation = orientation;
        guideline.setLayoutParams(layoutParams);
        return guideline;
    }

    /**
     * Returns true when any button object in the customization carries this tag, and false for a
     * null customization.
     */
    private static boolean isButtonOnScreen(int tag, JsonCustomization json) {
        if (json == null) {
            return false;
        }
        for (ViewObject viewObject : json.getObjects()) {
            if (viewObject.getButton() != null && viewObject.getButton().getTag() == tag) {
                return true;
            }
        }
        return false;
    }

    private static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * A null colour leaves the existing background in place. The radius is repeated eight times
     * because RoundRectShape takes an x and y radius for each of the four corners. An unparsable
     * colour string makes Color.parseColor throw.
     */
    private static void setBackgroundShape(Context context, String color, int borderRadius, View view) {
        if (color != null) {
            float radius = dpToPx(context, borderRadius);

            ShapeDrawable border = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
            border.getPaint().setColor(Color.parseColor(color));

            view.setBackground(border);
        }
    }

    /**
     * Pins each side that has a margin to the same side of the parent, offset by that margin in
     * pixels; null sides stay unconstrained.
     */
    private static void setConnectWithMargin(Context context, ConstraintSet constraintSet, Margin margin, int mainViewId, int layoutId) {
        if (margin.getTop() != null) {
            constraintSet.connect(mainViewId, 3, layoutId, 3, dpToPx(context, margin.getTop()));
        }
        if (margin.getBottom() != null) {
            constraintSet.connect(mainViewId, 4, layoutId, 4, dpToPx(context, margin.getBottom()));
        }
        if (margin.getStart() != null) {
            constraintSet.connect(mainViewId, 6, layoutId, 6, dpToPx(context, margin.getStart()));
        }
        if (margin.getEnd() != null) {
            constraintSet.connect(mainViewId, 7, layoutId, 7, dpToPx(context, margin.getEnd()));
        }
    }

    /**
     * A null style leaves the typeface as it was, and any unrecognised value falls back to normal.
     */
    private static void setFontStyle(String fontStyle, TextView textView) {
        if (fontStyle != null) {
            switch (fontStyle) {
                case "bold":
                    textView.setTypeface(null, Typeface.BOLD);
                    break;
                case "italic":
                    textView.setTypeface(null, Typeface.ITALIC);
                    break;
                case "normal":
                default:
                    textView.setTypeface(null, Typeface.NORMAL);
                    break;
            }
        }
    }

    /**
     * Constrains only the start and end sides, for when a vertical position is given but no
     * horizontal one.
     */
    private static void setHorizontalMargin(Context context, ConstraintSet constraintSet, Margin margin, int mainViewId, int layoutId) {
        if (margin == null) {
            return;
        }
        if (margin.getStart() != null) {
            constraintSet.connect(mainViewId, 6, layoutId, 6, dpToPx(context, margin.getStart()));
        }
        if (margin.getEnd() != null) {
            constraintSet.connect(mainViewId, 7, layoutId, 7, dpToPx(context, margin.getEnd()));
        }
    }

    /**
     * Resource-id variant. An id of 0 means no drawable on that side, and a null or unknown
     * placement puts the image at the start.
     */
    private static void setImageForButton(String placement, android.widget.Button button, int drawable) {
        if (placement == null) {
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
            return;
        }

        switch (placement) {
            case "start":
            default:
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
                break;
            case "end":
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, drawable, 0);
                break;
            case "top":
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawable, 0, 0);
                break;
            case "bottom":
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, drawable);
                break;
        }
    }

    /**
     * Drawable variant with the same placement rules, where null means no drawable on that side.
     */
    private static void setImageForButton(String placement, android.widget.Button button, Drawable drawable) {
        if (placement == null) {
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            return;
        }

        switch (placement) {
            case "start":
            default:
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                break;
            case "end":
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, drawable, null);
                break;
            case "top":
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                break;
            case "bottom":
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable);
                break;
        }
    }

    /**
     * A null padding keeps the view's current padding; otherwise all four relative sides are set
     * from dp.
     */
    private static void setPadding(Context context, Padding padding, View view) {
        if (padding != null) {
            view.setPaddingRelative(
                    dpToPx(context, padding.getStart()),
                    dpToPx(context, padding.getTop()),
                    dpToPx(context, padding.getEnd()),
                    dpToPx(context, padding.getBottom())
            );
        }
    }

    /**
     * A null or unknown mode keeps the ImageView's current scale type. "center" also turns on
     * adjustViewBounds so the view's bounds follow the image's aspect ratio.
     */
    private static void setScaleType(String contentMode, ImageView imageView) {
        if (contentMode != null) {
            switch (contentMode) {
                case "fill":
                    imageView.setScaleType(ScaleType.FIT_XY);
                    break;
                case "crop":
                    imageView.setScaleType(ScaleType.CENTER_CROP);
                    break;
                case "center":
                    imageView.setScaleType(ScaleType.CENTER);
                    imageView.setAdjustViewBounds(true);
                    break;
            }
        }
    }

    /**
     * Horizontal alignment always comes with vertical centring. Null or unknown values behave like
     * "left".
     */
    private static void setTextAlignment(String alignment, TextView textView) {
        if (alignment != null) {
            switch (alignment) {
                case "left":
                    textView.setGravity(Gravity.LEFT | Gravity.CENTER);
                    break;
                case "center":
                    textView.setGravity(Gravity.CENTER);
                    break;
                case "right":
                    textView.setGravity(Gravity.RIGHT | Gravity.CENTER);
                    break;
                default:
                    textView.setGravity(Gravity.LEFT | Gravity.CENTER);
                    break;
            }
        } else {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER);
        }
    }

    /**
     * Constrains only the top and bottom sides, for when a horizontal position is given but no
     * vertical one.
     */
    private static void setVerticalMargin(Context context, ConstraintSet constraintSet, Margin margin, int mainViewId, int layoutId) {
        if (margin == null) {
            return;
        }
        if (margin.getTop() != null) {
            constraintSet.connect(mainViewId, 3, layoutId, 3, dpToPx(context, margin.getTop()));
        }
        if (margin.getBottom() != null) {
            constraintSet.connect(mainViewId, 4, layoutId, 4, dpToPx(context, margin.getBottom()));
        }
    }

    /**
     * Returns a ConstraintSet for the caller to apply. Each axis with a position is centred on a
     * new guideline, and each axis without one falls back to its margins.
     */
    private static ConstraintSet setViewPosition(Context context, ConstraintLayout layout, View view, Position position, Margin margin) {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the constraints of every existing child, so applying the set keeps
        // earlier views in place.
        constraintSet.clone(layout);
        if (position != null) {
            if (position.getH() == null) {
                setHorizontalMargin(context, constraintSet, margin, view.getId(), layout.getId());
            } else {
                int horizontalGuideline = View.generateViewId();
                constraintSet.create(horizontalGuideline, ConstraintSet.VERTICAL);
                // The position is halved into a guideline percent. For example, H = 1 gives 0.5,
                // which centres the view across the width, and H = 2 gives 1.0.
                constraintSet.setGuidelinePercent(horizontalGuideline, (float) (position.getH() * 50.0 / 100.0));
                // Tying both sides to the zero-width guideline centres the view on it, so margins
                // for this axis are ignored.
                constraintSet.connect(view.getId(), 6, horizontalGuideline, 6);
                constraintSet.connect(view.getId(), 7, horizontalGuideline, 7);
            }
            if (position.getV() == null) {
                setVerticalMargin(context, constraintSet, margin, view.getId(), layout.getId());
            } else {
                int verticalGuideline = View.generateViewId();
                constraintSet.create(verticalGuideline, ConstraintSet.HORIZONTAL);
                constraintSet.setGuidelinePercent(verticalGuideline, (float) (position.getV() * 50.0 / 100.0));
                constraintSet.connect(view.getId(), 3, verticalGuideline, 3);
                constraintSet.connect(view.getId(), 4, verticalGuideline, 4);
            }
        } else if (margin != null) {
            setConnectWithMargin(context, constraintSet, margin, view.getId(), layout.getId());
        }
        return constraintSet;
    }
}
