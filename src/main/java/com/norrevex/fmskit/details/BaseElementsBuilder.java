/*
 * Each add method builds one field's view and tags it with the field's getTagLookupId, so fieldset
 * children get a tag per group. It colours the view from the appearance read once in the
 * constructor and passes it to contentLayoutAddView, the one route by which views reach
 * mContentLayout. Views therefore appear in the order the add methods are called. The edit-text
 * helpers share their styling: setEditTextStyle sets the colours and the current underline tint,
 * and for a field's own input it also keeps the tint in step with focus. Sizes are given in dp and
 * converted to pixels by dp().
 */
package com.norrevex.fmskit.details;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrevex.FmsApplication;
import com.norrevex.fmskit.FmsAppearance;
import com.norrevex.fmskit.R;
import com.norrevex.fmskit.interfaces.IUserDetailsProvider;
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel;
import com.norrevex.fmskit.list.SignatureViewModel;
import com.norrevex.fmskit.models.FieldObject;
import com.norrevex.fmskit.models.FormObject;
import com.norrevex.fmskit.utils.CompatUtils;
import com.norrevex.fmskit.utils.CustomTextInputLayout;

/**
 * Builds a form's views into the given scroll view: it replaces the scroll view's content with a
 * wrapper holding mContentLayout, to which every field's view is appended in call order. The
 * field views shared by all builders live here; subclasses add the rest.
 */
public class BaseElementsBuilder {

    protected final FormObject mFormObject;
    protected final LayoutInflater mLayoutInflater;
    protected final FragmentActivity mContext;
    protected final LinearLayout mFormContentWrapper;
    protected final LinearLayout mContentLayout;
    /**
     * One LayoutParams object is handed to many addView calls, so all of those views hold the same
     * instance. Changing its fields later would move every such view at once.
     */
    protected final LinearLayout.LayoutParams mDefaultParams;
    /**
     * The host activity when it provides user details, else null.
     */
    protected final IUserDetailsProvider mUserDetailsProvider;

    /**
     * Activity-scoped, so the dialogs the fields open share them.
     */
    public final SignatureViewModel signatureViewModel;
    public final BottomSheetSelectorViewModel bottomSheetSelectorViewModel;

    /**
     * Captured at construction, so a holder that later hands out another appearance does not
     * restyle this builder's views.
     */
    private final FmsAppearance appearance;

    public BaseElementsBuilder(FormObject formObject,
                               ScrollView scrollView,
                               LayoutInflater layoutInflater,
                               FragmentActivity context) {
        mFormObject = formObject;
        mLayoutInflater = layoutInflater;
        mContext = context;
        mUserDetailsProvider = context instanceof IUserDetailsProvider ? (IUserDetailsProvider) context : null;
        // Needs FmsApplication.setAppearanceHolder to have run, since appearance() reads the
        // holder without a check.
        appearance = FmsApplication.appearance();

        mFormContentWrapper = new LinearLayout(context);
        mFormContentWrapper.setOrientation(LinearLayout.VERTICAL);
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mFormContentWrapper.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A ScrollView accepts only one direct child and throws on a second, so any earlier form
        // content is removed first.
        scrollView.removeAllViews();
        scrollView.addView(mFormContentWrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDefaultParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts 8 dp between fields. dp() reads mContext, which is assigned above; at density 2.0
        // this gives 16 px.
        mDefaultParams.bottomMargin = dp(8);

        ViewModelProvider viewModelProvider = new ViewModelProvider(context);
        signatureViewModel = viewModelProvider.get(SignatureViewModel.class);
        bottomSheetSelectorViewModel = viewModelProvider.get(BottomSheetSelectorViewModel.class);
    }

    public FragmentActivity getFragmentActivity() {
        return mContext;
    }

    /**
     * fieldObject is unused here. Each add method passes it so that an overriding subclass can
     * decide, field by field, where a view goes.
     */
    public void contentLayoutAddView(FieldObject fieldObject, View view, ViewGroup.LayoutParams params) {
        mContentLayout.addView(view, params);
    }

    /**
     * fieldObject is unused here; the colour is white in a light theme and black otherwise.
     */
    public void setViewBackground(View view, FieldObject fieldObject) {
        view.setBackgroundColor(appearance.getBackgroundColor());
    }

    /**
     * The hint colour while the field is not focused.
     */
    public void setInputTextLayoutDefaultColor(int color, TextInputLayout textInputLayout) {
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(color));
    }

    /**
     * The hint and outline colour while the field is focused.
     */
    public void setInputTextLayoutFocusedColor(int color, TextInputLayout textInputLayout) {
        textInputLayout.setHintTextColor(ColorStateList.valueOf(color));
        textInputLayout.setBoxStrokeColor(color);
    }

    public void setEditTextStyle(EditText editText) {
        editText.setTextColor(appearance.getPrimaryTextColor());
        editText.setHintTextColor(appearance.getSecondaryTextColor());
        // Sets the underline tint for the current focus state at once, so it is right before any
        // focus change happens.
        handleFocusStyling(editText);
    }

    /**
     * For a field's own input (fieldObject not null) the underline also follows focus changes.
     */
    public void setEditTextStyle(EditText editText, FieldObject fieldObject) {
        setEditTextStyle(editText);
        if (fieldObject != null) {
            // Replaces any focus listener set earlier on this edit text. Without a field, the tint
            // stays as set above.
            editText.setOnFocusChangeListener((view, hasFocus) -> handleFocusStyling(view));
        }
    }

    /**
     * Tints the view's underline: accent colour while focused, secondary text colour otherwise.
     */
    public void handleFocusStyling(View view) {
        int color = view.hasFocus() ? appearance.getAccentColor() : appearance.getSecondaryTextColor();
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    protected void addSectionHeaderForField(FieldObject fieldObject) {
        TextView header = new TextView(mContext);
        header.setTag(fieldObject.getTagLookupId());
        header.setText(fieldObject.getName());
        header.setTextColor(appearance.getAccentColor());
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Passing the current typeface keeps its family and only adds bold.
        header.setTypeface(header.getTypeface(), Typeface.BOLD);
        contentLayoutAddView(fieldObject, header, mDefaultParams);
    }

    /**
     * A static field shows its text (HTML).
     */
    protected void addTextViewForField(FieldObject fieldObject) {
        TextView textView = new TextView(mContext);
        textView.setTag(fieldObject.getTagLookupId());
        textView.setText(CompatUtils.fromHtml(fieldObject.getName()));
        textView.setTextColor(appearance.getPrimaryTextColor());
        contentLayoutAddView(fieldObject, textView, mDefaultParams);
    }

    protected void addDividerForField(FieldObject fieldObject) {
        View divider = new View(mContext);
        divider.setTag(fieldObject.getTagLookupId());
        divider.setBackgroundColor(appearance.getSecondaryTextColor());
        // A fresh params object, 1 dp high, so the shared defaults keep their wrap-content height.
        // The bottom margin is copied to match the spacing below other fields.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1));
        params.bottomMargin = mDefaultParams.bottomMargin;
        contentLayoutAddView(fieldObject, divider, params);
    }

    protected void addEmptySpaceForField(FieldObject fieldObject) {
        View space = new View(mContext);
        space.setTag(fieldObject.getTagLookupId());
        // 16 dp of blank height with no bottom margin.
        contentLayoutAddView(fieldObject, space, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(16)));
    }

    /**
     * Five stars, set from a numeric answer; the bar is read-only.
     */
    protected void addStarRatingForField(FieldObject fieldObject) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setTag(fieldObject.getTagLookupId());

        TextView title = new TextView(mContext);
        title.setText(fieldObject.getNameWithRequired());
        title.setTextColor(appearance.getPrimaryTextColor());
        layout.addView(title);

        RatingBar ratingBar = new RatingBar(mContext);
        ratingBar.setNumStars(5);
        // A step of 1 gives one unit of progress per star, so ratings show as whole stars.
        ratingBar.setStepSize(1);
        ratingBar.setIsIndicator(true);
        ratingBar.setProgressTintList(ColorStateList.valueOf(appearance.getActionColor()));
        try {
            // Float.parseFloat throws NullPointerException for a null answer and
            // NumberFormatException for text such as "n/a"; either way the bar shows zero stars.
            // An answer of "3" shows three stars.
            ratingBar.setRating(Float.parseFloat(fieldObject.getAnswer()));
        } catch (NullPointerException | NumberFormatException e) {
            ratingBar.setRating(0);
        }
        // Wrap content keeps the bar at the width of its five stars instead of the row's width.
        layout.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayoutAddView(fieldObject, layout, mDefaultParams);
    }

    /**
     * Adds one labelled input holding answer and returns its edit text.
     */
    protected TextInputEditText addEditTextWithDetails(String fieldId, String combinedPlaceholder, String helpText, String answer, int inputType, boolean singleLine, FieldObject field) {
        // Inflating without a parent drops the layout root's own layout params; the shared
        // defaults given at the add below apply instead.
        View v = mLayoutInflater.inflate(R.layout.fms_edit_text_layout, null);
        // Tagged with the caller's fieldId, which may differ from the field's getTagLookupId.
        v.setTag(fieldId);
        // Each inflated copy gets a fresh id, so repeated fieldset groups do not share one.
        v.setId(View.generateViewId());

        CustomTextInputLayout textInputLayout = v.findViewById(R.id.editableTextInputLayout);
        TextInputEditText editText = v.findViewById(R.id.editableTextInputEditText);

        textInputLayout.setHint(combinedPlaceholder);
        // Default and focused hint colours are both the accent, so the hint keeps one colour
        // whether or not the field has focus.
        setInputTextLayoutDefaultColor(appearance.getAccentColor(), textInputLayout);
        setInputTextLayoutFocusedColor(appearance.getAccentColor(), textInputLayout);
        textInputLayout.setHelperText(helpText);
        textInputLayout.setHelperTextColor(ColorStateList.valueOf(appearance.getSecondaryTextColor()));
        // Null or empty help text hides the helper line.
        textInputLayout.setHelperTextEnabled(helpText != null && !helpText.isEmpty());

        setEditTextStyle(editText, field);
        editText.setSingleLine(singleLine);
        // Zero keeps the input type the inflated layout declares.
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        // The answer is set last, after styling and input type; a null answer leaves the field
        // empty.
        editText.setText(answer);

        contentLayoutAddView(field, v, mDefaultParams);
        return editText;
    }

    private int dp(int value) {
        // Rounds to whole pixels: dp(8) at density 2.75 gives 22, and dp(1) at density 1.5 gives
        // 2.
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }
}
