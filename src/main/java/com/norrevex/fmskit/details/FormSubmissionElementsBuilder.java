/*
 * Renders a submitted form as read-only views. Each field definition is paired with the flat list
 * of submitted values, matched by field id and by colon- or underscore-separated key parts, and
 * turned into mostly disabled widgets appended to the inherited content layout. addElementToLayout
 * dispatches on field type. Fieldsets call back into it once per submitted group, after stamping
 * each child with its parent id, group number and lookup id; checkFieldsetMatchIfApplicable uses
 * these to keep one group's values out of another. addTotalToLayout adds a payment summary card
 * from the "payment:" keys. Views appear in call order, and all colors come from the appearance
 * read in the constructor.
 */
package com.norrevex.fmskit.details;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrevex.FmsApplication;
import com.norrevex.fmskit.FmsAppearance;
import com.norrevex.fmskit.R;
import com.norrevex.fmskit.models.FieldObject;
import com.norrevex.fmskit.models.FormObject;
import com.norrevex.fmskit.models.PaymentItemObject;
import com.norrevex.fmskit.models.Slot;
import com.norrevex.fmskit.models.SubmissionValueObject;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.fmskit.utils.CustomTextInputLayout;
import com.norrevex.fmskit.utils.KitUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds on BaseElementsBuilder, reusing its inflater, context, content layout, default layout
 * params and style helpers. Each method here reads existing answers from the submitted values
 * instead of collecting new input, so nothing it builds is editable.
 */
public class FormSubmissionElementsBuilder extends BaseElementsBuilder {

    /**
     * Read once in the constructor from the application singleton. Every accent, text and
     * background color applied below comes from this object.
     */
    private final FmsAppearance appearance;
    /**
     * A single space, not an empty string. Sub-fields are preset to it before submitted values are
     * applied, and formatAnswerValue returns it for null or blank answers, so a field with no
     * answer still shows this text.
     */
    public static final String EMPTY_ANSWER = " ";
    /**
     * The "payment:acceptedConvenienceFee" value that counts as accepted. The check calls equals
     * on this constant rather than on the submitted value, so a null value simply reads as not
     * accepted.
     */
    public static final String CONVENIENCE_FEE_ACCEPTED_VALUE = "on";

    /**
     * Requires FmsApplication.INSTANCE to be set up before any builder is created, because the
     * appearance is fetched here.
     */
    public FormSubmissionElementsBuilder(FormObject formObject,
                                         ScrollView scrollView,
                                         LayoutInflater layoutInflater,
                                         FragmentActivity context) {
        super(formObject, scrollView, layoutInflater, context);
        this.appearance = FmsApplication.INSTANCE.appearance();
    }

    /**
     * Makes two passes over the values. The first fills the optional partial-payment rows:
     * frequency, amount and start date. The second falls back to the total amount and shows the
     * convenience-fee banner. The card is added only when some amount was found, so with neither
     * "payment:partialAmount" nor "payment:totalAmount" the partial rows and the banner are
     * dropped too. Example: {payment:totalAmount=50, payment:partialAmount=10} shows the currency
     * symbol followed by 10 as the headline amount.
     */
    public void addTotalToLayout(List<SubmissionValueObject> submissionValueObjects) {
        SubmissionValueObject svo_total_amount = null;
        // Inflated with no parent; the inherited mDefaultParams are applied only when the card is
        // finally added to the content layout.
        View totalViewLayout = mLayoutInflater.inflate(R.layout.fms_submission_total_cost_layout, null);
        for (SubmissionValueObject svo : submissionValueObjects) {
            // Keys are compared exactly and case-sensitively. Each matched key reveals its own
            // row, so rows without a value keep whatever visibility the layout gives them.
            if (svo.getKey().equals("payment:partial")) {
                TextInputLayout textInputLayout = totalViewLayout.findViewById(R.id.partialPaymentFrequencyTextInputLayout);
                EditText editText = totalViewLayout.findViewById(R.id.partialPaymentFrequency);
                textInputLayout.setVisibility(View.VISIBLE);
                setInputTextLayoutDefaultColor(appearance.getAccentColor(), textInputLayout);
                setInputTextLayoutFocusedColor(appearance.getAccentColor(), textInputLayout);
                setEditTextStyle(editText);
                // Frequency codes map as "0" weekly, "1" biweekly, "2" monthly and "-1" manual.
                // Any other code matches no case and leaves the field text as inflated.
                switch (svo.getValue()) {
                    case "0":
                        editText.setText(R.string.payment_installment_frequency_weekly);
                        break;
                    case "1":
                        editText.setText(R.string.payment_installment_frequency_biweekly);
                        break;
                    case "2":
                        editText.setText(R.string.payment_installment_frequency_monthly);
                        break;
                    case "-1":
                        editText.setText(R.string.payment_installment_frequency_manual);
                        break;
                }
            } else if (svo.getKey().equals("payment:partialAmount")) {
                // Recording the partial amount here makes it win over "payment:totalAmount" in the
                // second pass, wherever each key sits in the list.
                svo_total_amount = svo;
                TextInputLayout textInputLayout = totalViewLayout.findViewById(R.id.partialPaymentAmountTextInputLayout);
                EditText editText = totalViewLayout.findViewById(R.id.partialPaymentAmount);
                textInputLayout.setVisibility(View.VISIBLE);
                setInputTextLayoutDefaultColor(appearance.getAccentColor(), textInputLayout);
                setInputTextLayoutFocusedColor(appearance.getAccentColor(), textInputLayout);
                setEditTextStyle(editText);
                // The raw submitted string is appended to the currency symbol resource without
                // parsing or rounding, so "12.5" stays "12.5".
                editText.setText(mContext.getString(R.string.currency_symbol) + svo.getValue());
            } else if (svo.getKey().equals("payment:partialStart")) {
                TextInputLayout textInputLayout = totalViewLayout.findViewById(R.id.partialPaymentDateTextInputLayout);
                EditText editText = totalViewLayout.findViewById(R.id.partialPaymentDate);
                textInputLayout.setVisibility(View.VISIBLE);
                setInputTextLayoutDefaultColor(appearance.getAccentColor(), textInputLayout);
                setInputTextLayoutFocusedColor(appearance.getAccentColor(), textInputLayout);
                setEditTextStyle(editText);
                // The start date is shown exactly as submitted, with no date parsing or
                // reformatting.
                editText.setText(svo.getValue());
            }
        }

        // This has to be a separate pass after the first loop. If the two were merged, a
        // "payment:totalAmount" placed earlier in the list than "payment:partialAmount" would
        // claim svo_total_amount before the partial amount was seen.
        for (SubmissionValueObject svo : submissionValueObjects) {
            if (svo_total_amount == null && svo.getKey().equals("payment:totalAmount")) {
                svo_total_amount = svo;
            }

            // The banner shows only when the value is exactly "on". Any other value, or a missing
            // key, leaves the banner and wrapper background as inflated.
            if (svo.getKey().equals("payment:acceptedConvenienceFee") && CONVENIENCE_FEE_ACCEPTED_VALUE.equals(svo.getValue())) {
                totalViewLayout.findViewById(R.id.paymentWrapper).setBackgroundColor(appearance.getSecondaryButtonBackgroundColor());
                TextView acceptedFeeTextView = totalViewLayout.findViewById(R.id.acceptedConvenienceFeeTextView);
                acceptedFeeTextView.setTextColor(appearance.getTextColor());
                acceptedFeeTextView.setVisibility(View.VISIBLE);
            }
        }

        if (svo_total_amount != null) {
            // The tag holds the raw amount string without the currency symbol.
            totalViewLayout.setTag(svo_total_amount.getValue());

            LinearLayout linearLayout = totalViewLayout.findViewById(R.id.totalAmountTextViewsWrapper);
            linearLayout.setBackgroundColor(appearance.getSecondaryButtonBackgroundColor());

            TextView amountTextView = totalViewLayout.findViewById(R.id.totalAmountTextView);
            amountTextView.setTextColor(appearance.getTextColor());
            amountTextView.setText(mContext.getString(R.string.currency_symbol) + svo_total_amount.getValue());

            TextView amountTextCaptionView = totalViewLayout.findViewById(R.id.totalAmountTextViewCaption);
            amountTextCaptionView.setTextColor(appearance.getTextColor());
            mContentLayout.addView(totalViewLayout, mDefaultParams);
        }
    }

    /**
     * Dispatches one field to its builder. Types with no case here add nothing. The plain
     * text-like types share one helper and differ only in input type and single-line flag, with
     * Memo the only multi-line one. The date listener is used only by being forwarded to
     * addFieldset, which passes it back here for the children it renders.
     */
    public void addElementToLayout(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects, DatePickerDialog.OnDateSetListener listener) {
        switch (fieldObject.getType()) {
            case Section:
                addSectionHeaderForField(fieldObject);
                break;
            case Static:
                addTextViewForField(fieldObject);
                break;
            case Date:
                addEditTextForFieldWithInputTypeSubmission(fieldObject, submissionValueObjects, InputType.TYPE_DATETIME_VARIATION_DATE, true);
                break;
            case Divider:
                addDividerForField(fieldObject);
                break;
            case EmptySpace:
                addEmptySpaceForField(fieldObject);
                break;
            case StarRating:
                addStarRatingForField(fieldObject);
                break;
            case Text:
                addEditTextForFieldWithInputTypeSubmission(fieldObject, submissionValueObjects, InputType.TYPE_CLASS_TEXT, true);
                break;
            case Memo:
                // The only text branch that passes singleLine false, combining the multi-line flag
                // with the text class.
                addEditTextForFieldWithInputTypeSubmission(fieldObject, submissionValueObjects, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, false);
                break;
            case Email:
                addEditTextForFieldWithInputTypeSubmission(fieldObject, submissionValueObjects, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, true);
                break;
            case Tel:
                addEditTextForFieldWithInputTypeSubmission(fieldObject, submissionValueObjects, InputType.TYPE_CLASS_PHONE, true);
                break;
            case Letters:
                addEditTextForFieldWithInputTypeSubmission(fieldObject, submissionValueObjects, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, true);
                break;
            case Numbers:
                addEditTextForFieldWithInputTypeSubmission(fieldObject, submissionValueObjects, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, true);
                break;
            case Checkbox:
                addCheckboxListForFieldSubmission(fieldObject, submissionValueObjects);
                break;
            case PersonName:
                addPersonNameSectionForFieldSubmission(fieldObject, submissionValueObjects);
                break;
            case Radio:
                addRadioButtonListForFieldSubmission(fieldObject, submissionValueObjects);
                break;
            case Dropdown:
                addPickerListForFieldSubmission(fieldObject, submissionValueObjects);
                break;

            case PaymentUser:
            case PaymentCalculated:
                // Both payment text kinds share this path. Inside the helper, PaymentUser answers
                // get the currency prefix, while PaymentCalculated keeps the raw value and gets a
                // help text that includes its configured amount.
                addEditTextForFieldWithInputTypeSubmission(fieldObject, submissionValueObjects, InputType.TYPE_CLASS_TEXT, true);
                break;
            case PaymentHidden:
                addPaymentHiddenViewSubmission(fieldObject, submissionValueObjects);
                break;

            case PaymentListRadio:
                addRadioButtonListForPaymentFieldSubmission(fieldObject, submissionValueObjects);
                break;
            case PaymentListCheckbox:
                addCheckboxListForPaymentFieldSubmission(fieldObject, submissionValueObjects);
                break;
            case PaymentListDropdown:
                addListPickerListForPaymentFieldSubmission(fieldObject, submissionValueObjects);
                break;
            case PaymentListButton:
                addPaymentButtonListForFieldSubmission(fieldObject, submissionValueObjects);
                break;
            case Address:
                addAddressForFieldSubmission(fieldObject, submissionValueObjects);
                break;
            case FileUpload:
                addFileUploadForFieldSubmission(fieldObject, submissionValueObjects);
                break;
            case DigitalSignature:
                addDigitalSignatureForFieldSubmission(fieldObject, submissionValueObjects);
                break;
            case FundDropdown:
                addFundDropdown(fieldObject, submissionValueObjects);
                break;
            // Basic and person fieldsets are rendered the same way.
            case FieldsetBasic:
                addFieldset(fieldObject, submissionValueObjects, listener);
                break;
            case FieldsetPerson:
                addFieldset(fieldObject, submissionValueObjects, listener);
                break;
            case SignupSlot:
                addSignupSlot(fieldObject, submissionValueObjects);
                break;
        }
    }

    /**
     * Shows a signup-slot card. It holds four fixed read-only fields (quantity, first name, last
     * name, email) and one extra title row for every value whose key contains ":slot". Each title
     * row shows the name of the slot whose id equals the value, ignoring case. An id matching no
     * slot still adds a row, with no text.
     */
    private void addSignupSlot(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        View mSignupSlotsView = mLayoutInflater.inflate(R.layout.fms_signup_slots_layout, null);
        mSignupSlotsView.setTag(fieldObject.getId());

        TextView signupSlotTitle = mSignupSlotsView.findViewById(R.id.signupSlotsSectionHeaderTextView);
        signupSlotTitle.setText(fieldObject.getName());
        signupSlotTitle.setTextColor(appearance.getPrimaryTextColor());

        TextView helperTextView = mSignupSlotsView.findViewById(R.id.helperTextView);
        if (KitUtils.isNullOrEmpty(fieldObject.getHelpText())) {
            helperTextView.setVisibility(View.GONE);
        } else {
            helperTextView.setVisibility(View.VISIBLE);
            helperTextView.setText(fieldObject.getHelpText());
            helperTextView.setTextColor(appearance.getSecondaryTextColor());
        }

        LinearLayout titlesContainer = mSignupSlotsView.findViewById(R.id.signupSlotsTitlesContainer);
        TextInputLayout quantityLayout = mSignupSlotsView.findViewById(R.id.signupSlotsQuantityTextInputLayout);
        TextInputLayout firstNameLayout = mSignupSlotsView.findViewById(R.id.signupSlotsFirstNameTextInputLayout);
        TextInputLayout lastNameLayout = mSignupSlotsView.findViewById(R.id.signupSlotsLastNameTextInputLayout);
        TextInputLayout emailLayout = mSignupSlotsView.findViewById(R.id.signupSlotsEmailTextInputLayout);

        TextInputLayout[] textInputLayouts = new TextInputLayout[]{quantityLayout, firstNameLayout, lastNameLayout, emailLayout};
        for (TextInputLayout textInputLayout : textInputLayouts) {
            setInputTextLayoutDefaultColor(appearance.getAccentColor(), textInputLayout);
            setInputTextLayoutFocusedColor(appearance.getAccentColor(), textInputLayout);
        }

        // Only a required field swaps in the required-variant hints. Otherwise the hints come from
        // the inflated layout.
        if (fieldObject.isRequired()) {
            quantityLayout.setHint(mContext.getString(R.string.signup_slots_quantity_required));
            firstNameLayout.setHint(mContext.getString(R.string.signup_slots_first_name_required));
            lastNameLayout.setHint(mContext.getString(R.string.signup_slots_last_name_required));
            emailLayout.setHint(mContext.getString(R.string.signup_slots_email_required));
        }

        TextInputEditText quantityEditText = mSignupSlotsView.findViewById(R.id.signupSlotsQuantity);
        TextInputEditText firstNameEditText = mSignupSlotsView.findViewById(R.id.signupSlotsFirstName);
        TextInputEditText lastNameEditText = mSignupSlotsView.findViewById(R.id.signupSlotsLastName);
        TextInputEditText emailEditText = mSignupSlotsView.findViewById(R.id.signupSlotsEmail);

        TextInputEditText[] singupSlotEditTexts = new TextInputEditText[]{quantityEditText, firstNameEditText, lastNameEditText, emailEditText};
        // Disabled and non-focusable makes these display-only. Presetting EMPTY_ANSWER means any
        // part with no submitted value still shows the placeholder.
        for (TextInputEditText editText : singupSlotEditTexts) {
            editText.setEnabled(false);
            editText.setFocusable(false);
            setEditTextStyle(editText);
            editText.setText(EMPTY_ANSWER);
        }

        // A value must pass the null guards, carry this field's id and belong to this fieldset
        // group, if any. Suffixes are compared in lower case on both sides. ":slot" is tested with
        // contains and first, so it takes precedence over the suffix checks. For the four fixed
        // fields a later matching value overwrites an earlier one.
        for (SubmissionValueObject svo : submissionValueObjects) {
            if (svoValidForNames(svo, fieldObject)) {
                if (svo.getFieldId().equals(fieldObject.getId())) {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)
                            && checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        if (svo.getKey().toLowerCase().contains((":slot").toLowerCase())) {
                            TextInputLayout textInputLayout = (TextInputLayout) mLayoutInflater.inflate(R.layout.fms_signup_slots_title, null);
                            setInputTextLayoutDefaultColor(appearance.getAccentColor(), textInputLayout);
                            setInputTextLayoutFocusedColor(appearance.getAccentColor(), textInputLayout);
                            TextInputEditText editText = textInputLayout.findViewById(R.id.signupSlotsTitle);
                            editText.setEnabled(false);
                            editText.setFocusable(false);
                            setEditTextStyle(editText);
                            // The slot search stops at the first slot whose id matches.
                            for (Slot slot : fieldObject.getSlots()) {
                                if (slot.id.equalsIgnoreCase(svo.getValue())) {
                                    editText.setText(slot.name);
                                    break;
                                }
                            }
                            titlesContainer.addView(textInputLayout);
                        } else if (svo.getKey().toLowerCase().endsWith((":quantity").toLowerCase())) {
                            quantityEditText.setText(formatAnswerValue(svo.getValue()));
                        } else if (svo.getKey().toLowerCase().endsWith((":firstName").toLowerCase())) {
                            firstNameEditText.setText(formatAnswerValue(svo.getValue()));
                        } else if (svo.getKey().toLowerCase().endsWith((":lastName").toLowerCase())) {
                            lastNameEditText.setText(formatAnswerValue(svo.getValue()));
                        } else if (svo.getKey().toLowerCase().endsWith((":email").toLowerCase())) {
                            emailEditText.setText(formatAnswerValue(svo.getValue()));
                        }
                    }
                }
            }
        }

        // The card is added after all values are applied, so it appears as one block even when it
        // has no slot rows.
        mContentLayout.addView(mSignupSlotsView, mDefaultParams);
    }

    /**
     * Finds the group numbers of a fieldset from its keys, where the number sits between the first
     * and second colon. Example: "fs1:3:Name" gives start 4 and end 5, so index 3. A number is
     * kept only when it exceeds the highest seen so far, so with key order 1, 3, 2 the groups
     * rendered are 1 and 3. A non-numeric segment lets Integer.parseInt throw
     * NumberFormatException out of this method.
     */
    private void addFieldset(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects, DatePickerDialog.OnDateSetListener listener) {
        // Starting at 0 means group numbers 0 and below are never kept, so groups have to be
        // numbered from 1.
        int postFixHighest = 0;
        ArrayList<Integer> indexList = new ArrayList<>();
        for (SubmissionValueObject svo : submissionValueObjects) {
            String key = svo.getKey();
            if (key.startsWith(fieldObject.getId())) {
                int start = StringUtils.ordinalIndexOf(key, ":", 1) + 1;
                int end = StringUtils.ordinalIndexOf(key, ":", 2);
                // indicesValid fails when either colon is missing or the segment between them is
                // empty.
                if (indicesValid(start, end)) {
                    int index = Integer.parseInt(key.substring(start, end));
                    if (index > postFixHighest) {
                        indexList.add(index);
                        postFixHighest = index;
                    }
                } else {
                    // Returns from the whole method, not just the loop. One malformed key that
                    // starts with the fieldset id therefore drops every group, including those
                    // already collected.
                    return;
                }
            }
        }
        // Groups are numbered by their position in indexList, not by the parsed index. Parsed
        // indices 2 and 5 render as groups 1 and 2, while every key lookup below uses the parsed
        // index.
        int itr = 1;
        for (Integer i : indexList) {
            View mFieldsetSectionView = mLayoutInflater.inflate(R.layout.fms_section_fieldset_header, null);
            TextView sectionHeaderText = mFieldsetSectionView.findViewById(R.id.sectionHeaderTextView);
            TextView sectionHeaderPriceText = mFieldsetSectionView.findViewById(R.id.sectionHeaderAmount);

            // The header shows the field name plus the running position, for example "Donor 1",
            // "Donor 2".
            sectionHeaderText.setText(fieldObject.getName() + " " + itr);
            for (SubmissionValueObject svo : submissionValueObjects) {
                // The group total is looked up as 'parentId:index:totalAmount' and shown only
                // when that key exists.
                if (svo.getKey().equals(fieldObject.getId() + ":" + i + ":totalAmount")) {
                    // The group total is shown with a literal "$" prefix here rather than the
                    // currency symbol resource used elsewhere in this class.
                    sectionHeaderPriceText.setText("$" + svo.getValue());
                    sectionHeaderPriceText.setVisibility(View.VISIBLE);
                }
            }
            contentLayoutAddView(fieldObject, mFieldsetSectionView, mDefaultParams);
            List<FieldObject> fieldset = fieldObject.getFieldsetFieldObjects();
            // The same child FieldObject instances are reused for every group, and the setters
            // overwrite their fieldset state each time. addElementToLayout must therefore run
            // right after the setters in the same iteration. Afterwards the children keep the last
            // group's values.
            for (FieldObject fod : fieldset) {
                fod.setIsFieldsetChildField(true);
                fod.setFieldSetParentId(fieldObject.getId());
                fod.setFieldsetIterationNumber(i);
                // The lookup id has the form "parentId:group:childName", for example
                // "fs1:3:Email". checkFieldsetMatchIfApplicable compares the key prefix up to its
                // second colon against it.
                String lookupId = fieldObject.getId() + ":" + i + ":" + fod.getName();
                fod.setFieldPairLookupId(lookupId);
                addElementToLayout(fod, submissionValueObjects, listener);
            }
            itr++;
        }
    }

    /**
     * Shows a button-list answer as one read-only text field. The first value carrying this
     * field's id and equal to an item name is shown as that item's name with its price, and the
     * method returns. With no such value it falls back to the field's own answer. Both paths use
     * the base addEditTextWithDetails with input type 0 and single line.
     */
    private void addPaymentButtonListForFieldSubmission(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        for (SubmissionValueObject svo : submissionValueObjects) {
            if (svoValidForNames(svo, fieldObject)) {
                if (svo.getFieldId().equals(fieldObject.getId())
                        && checkFieldsetMatchIfApplicable(fieldObject, svo)
                        && checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                    for (PaymentItemObject item : fieldObject.getItems()) {
                        if (item.getName().equals(svo.getValue())) {
                            addEditTextWithDetails(
                                    fieldObject.getId(),
                                    fieldObject.getCombinedNamePlaceholder(),
                                    fieldObject.getHelpText(),
                                    item.getNameAndPrice(),
                                    0,
                                    true,
                                    fieldObject);

                            return;
                        }
                    }
                }
            }
        }
        addEditTextWithDetails(
                fieldObject.getId(),
                fieldObject.getCombinedNamePlaceholder(),
                fieldObject.getHelpText(),
                fieldObject.getAnswer(),
                0,
                true,
                fieldObject);
    }

    /**
     * Works in two phases. The do-while collects one SubmittedFundModel per numbered row, flagging
     * rows that came from a parent fund. Then each row is inflated and filled. In a parent-fund
     * row the "ParentFund n" value becomes the fund name and the "Fund n" value shows in the
     * revealed sub-fund field. In a plain row the "Fund n" value is the fund name. "Amount n" and
     * "Note n" fill the remaining fields.
     */
    private void addFundDropdown(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        View mFundView = mLayoutInflater.inflate(R.layout.fms_submitted_fund_elements_layout, null);
        mFundView.setTag(fieldObject.getId());

        TextView sectionHeaderTextView = mFundView.findViewById(R.id.fundSectionHeaderTextView);
        sectionHeaderTextView.setText(fieldObject.getName());

        TextView helperTextView = mFundView.findViewById(R.id.helperTextView);
        if (KitUtils.isNullOrEmpty(fieldObject.getHelpText())) {
            helperTextView.setVisibility(View.GONE);
        } else {
            helperTextView.setVisibility(View.VISIBLE);
            helperTextView.setText(fieldObject.getHelpText());
            helperTextView.setTextColor(appearance.getSecondaryTextColor());
        }

        LinearLayout fundLayout = mFundView.findViewById(R.id.fundElementsLinearLayout);
        boolean found;
        int index = 1;
        List<SubmittedFundModel> submittedFundModels = new ArrayList<>();

        // Each pass looks for 'id:ParentFund n' and then 'id:Fund n', where n is the running
        // index. A pass adds one row, from 'Fund n' only when no parent fund matched, and then
        // advances n. The scan stops at the first pass with no hit, so rows must be numbered from
        // 1 without gaps.
        do {
            found = false;

            for (SubmissionValueObject svo : submissionValueObjects) {
                // Values without a field id belong to no field and are skipped, which also keeps
                // the equals call below from running on null.
                if (svo.getFieldId() == null) continue;

                if (svo.getFieldId().equals(fieldObject.getId())
                        && cleanSubmissionFieldName(svo.getKey()).contains(fieldObject.getId() + ":ParentFund " + index)) {
                    found = true;
                    submittedFundModels.add(new SubmittedFundModel(index, svo, true));
                    break;
                }
            }

            // The !found test means a "Fund n" key is recorded only when no "ParentFund n" matched
            // in this pass, so each index yields at most one model.
            for (SubmissionValueObject svo : submissionValueObjects) {
                if (svo.getFieldId() == null) continue;

                if (!found && svo.getFieldId().equals(fieldObject.getId())
                        && cleanSubmissionFieldName(svo.getKey()).contains(fieldObject.getId() + ":Fund " + index)) {
                    found = true;
                    submittedFundModels.add(new SubmittedFundModel(index, svo, false));
                    break;
                }
            }
            // The index advances even on the pass that found nothing. The loop then exits, so n +
            // 1 is never checked after a gap.
            index++;
        } while (found);

        for (SubmittedFundModel model : submittedFundModels) {
            View fundLayoutView = mLayoutInflater.inflate(R.layout.fms_submitted_fund_elements_content_layout, null);
            // The row is attached before it is filled. Its text is set through the child
            // references below, so the order does not change what is shown.
            fundLayout.addView(fundLayoutView);

            TextInputLayout fundDropdownLayout = fundLayoutView.findViewById(R.id.fundNameTextInputLayout);
            TextInputLayout subFundNameLayout = fundLayoutView.findViewById(R.id.fundSubFundNameTextInputLayout);
            TextInputLayout amountLayout = fundLayoutView.findViewById(R.id.fundAmountTextInputLayout);
            TextInputLayout commentLayout = fundLayoutView.findViewById(R.id.commentTextInputLayout);

            TextInputLayout[] textInputLayouts = new TextInputLayout[]{fundDropdownLayout, subFundNameLayout, amountLayout, commentLayout};
            for (TextInputLayout textInputLayout : textInputLayouts) {
                setInputTextLayoutDefaultColor(appearance.getAccentColor(), textInputLayout);
                setInputTextLayoutFocusedColor(appearance.getAccentColor(), textInputLayout);
            }

            TextInputEditText fundNameTextInputEditText = fundLayoutView.findViewById(R.id.fundDropdownTextInputEditText);
            TextInputEditText subFundNameTextInputEditText = fundLayoutView.findViewById(R.id.fundSubFundDropdownTextInputEditText);
            TextInputEditText commentTextInputEditText = fundLayoutView.findViewById(R.id.commentTextInputEditText);
            TextInputEditText amountTextInputEditText = fundLayoutView.findViewById(R.id.editableTextInputEditText);

            TextInputEditText[] textInputEditTexts = new TextInputEditText[]{fundNameTextInputEditText, subFundNameTextInputEditText, amountTextInputEditText, commentTextInputEditText};
            // Every row field is made read-only and preset to EMPTY_ANSWER, so a row with no
            // amount or fund value still shows the placeholder.
            for (TextInputEditText editText : textInputEditTexts) {
                editText.setEnabled(false);
                editText.setFocusable(false);
                setEditTextStyle(editText);
                editText.setText(EMPTY_ANSWER);
            }

            for (SubmissionValueObject svo : submissionValueObjects) {
                if (svo.getFieldId() == null) continue;

                if (svo.getFieldId().equals(fieldObject.getId())) {
                    String cleanedSubmissionFieldName = cleanSubmissionFieldName(svo.getKey());
                    // A "ParentFund n" key always fills the fund name. A "Fund n" key fills it
                    // only in a row without a sub-fund. In a parent-fund row the "Fund n" key is
                    // handled by the next branch instead.
                    if (cleanedSubmissionFieldName.contains(fieldObject.getId() + ":ParentFund " + model.getIndex())
                            || (!model.getHasSubfund() && cleanedSubmissionFieldName.contains(fieldObject.getId() + ":Fund " + model.getIndex()))) {
                        fundNameTextInputEditText.setText(formatAnswerValue(svo.getValue()));
                    } else if (model.getHasSubfund() && cleanedSubmissionFieldName.contains(fieldObject.getId() + ":Fund " + model.getIndex())) {
                        if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                            // The sub-fund field becomes visible only here, so plain fund rows
                            // keep the layout's own visibility for it.
                            subFundNameLayout.setVisibility(View.VISIBLE);
                            subFundNameTextInputEditText.setText(formatAnswerValue(svo.getValue()));
                        }
                    } else if (cleanedSubmissionFieldName.contains(fieldObject.getId() + ":Amount " + model.getIndex())) {
                        if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                            amountTextInputEditText.setText(formatAnswerValue(svo.getValue()));
                        }
                    } else if (cleanedSubmissionFieldName.contains(fieldObject.getId() + ":Note " + model.getIndex())) {
                        // Notes that are blank after formatting, including the EMPTY_ANSWER
                        // placeholder, neither fill nor reveal the comment field.
                        if (checkFieldsetMatchIfApplicable(fieldObject, svo)
                                && !KitUtils.isNullOrEmptyOrWhitespace(formatAnswerValue(svo.getValue()))) {
                            commentTextInputEditText.setText(formatAnswerValue(svo.getValue()));
                            commentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // The fund card is added even when no rows were found, showing only its header and any
        // help text.
        mContentLayout.addView(mFundView, mDefaultParams);
    }

    /**
     * Builds the answer for a payment dropdown. The first non-other value that matches this field
     * and group is shown as its item name and price, and the loop stops. Other-option values add
     * up in otherText without stopping. Example: "_OtherText"="Gift" then "_Other"="25" gives
     * "Gift" formatted with amount 25.0. A non-other value overwrites any other text gathered
     * before it.
     */
    private void addListPickerListForPaymentFieldSubmission(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        String answer = "";
        String otherText = "";
        for (SubmissionValueObject svo : submissionValueObjects) {
            if (svo.getFieldId() == null) continue;

            if (svo.getFieldId().equals(fieldObject.getId())) {
                if (fieldObject.isShowOtherOption() && otherWasSelected(svo, fieldObject.getName())) {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        otherText = formatOtherTextPaymentValue(svo, otherText);
                        // When the other values produced no text, for example only a "no value"
                        // key ending in the field name, the localized "other" string is shown.
                        answer = otherText.isEmpty() ? mContext.getString(R.string.other) : otherText;
                    }
                } else {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        // An answer that matches no item name gets price 0.
                        double price = getFieldItemAmountBySVO(svo, fieldObject);
                        answer = KitUtils.getFormattedPaymentNameAmount(svo.getValue(), price);
                        break;
                    }
                }
            }
        }

        addEditTextWithDetailsSubmission(
                fieldObject.getId(),
                fieldObject.getCombinedNamePlaceholder(),
                fieldObject.getHelpText(),
                answer,
                0,
                true,
                fieldObject);
    }

    private void addPickerListForFieldSubmission(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        // Takes the first value carrying this field's id, whatever its key, and turns it into text
        // with getAnswerText. No value at all yields EMPTY_ANSWER.
        String answer = getAnswerText(getSingleItemById(submissionValueObjects, fieldObject.getId()), submissionValueObjects, fieldObject.isShowOtherOption());

        addEditTextWithDetailsSubmission(
                fieldObject.getId(),
                fieldObject.getCombinedNamePlaceholder(),
                fieldObject.getHelpText(),
                answer,
                0,
                true,
                fieldObject);
    }

    /**
     * Shows the first value matching this field and fieldset group. Payment fields other than
     * PaymentCalculated get the currency prefix. With no matching value, answer stays "" and the
     * field shows EMPTY_ANSWER. A matching value whose text is null makes answer null, so no view
     * is added at all.
     */
    private void addEditTextForFieldWithInputTypeSubmission(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects, int inputType, boolean singleLine) {
        String answer = "";
        for (SubmissionValueObject svo : submissionValueObjects) {
            if (svoEqualsFieldObjectId(fieldObject, svo)) {
                if (fieldObject.isPaymentField() && fieldObject.getType() != KitUtils.FormFieldType.PaymentCalculated) {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        answer = mContext.getString(R.string.currency_symbol) + svo.getValue();
                        break;
                    }
                } else {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        answer = svo.getValue();
                        break;
                    }
                }
            }
        }

        // PaymentCalculated help text is built from a format resource holding the field's help
        // text and amount. All other types pass the help text through.
        String helpText = fieldObject.getType() == KitUtils.FormFieldType.PaymentCalculated
                ? mContext.getString(R.string.calculated_payment_price_text_format, fieldObject.getHelpText(), fieldObject.getAmount())
                : fieldObject.getHelpText();

        if (answer != null) {
            addEditTextWithDetailsSubmission(
                    fieldObject.getId(),
                    fieldObject.getCombinedNamePlaceholder(),
                    helpText,
                    answer,
                    inputType,
                    singleLine,
                    fieldObject);
        }
    }

    /**
     * Both branches compare the value's field id with the field's id. For a fieldset child the
     * lookup id must also be set, which addFieldset does before rendering. Choosing the right
     * group is left to checkFieldsetMatchIfApplicable.
     */
    private boolean svoEqualsFieldObjectId(FieldObject fieldObject, SubmissionValueObject svo) {
        if (fieldObject.isFieldsetChildField()) {
            if (svo.getFieldId() != null
                    && fieldObject.getFieldPairLookupId() != null
                    && svo.getFieldId().equals(fieldObject.getId())) {
                return true;
            }
        } else {
            if (svo.getFieldId() != null
                    && fieldObject.getId() != null
                    && svo.getFieldId().equals(fieldObject.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inflates one read-only text field and returns its EditText. Fields with an other option use
     * a separate layout. The hint and accent colors are applied only to fields without an other
     * option, or to dropdowns. For payment fields an answer equal to an item name is rewritten as
     * name and price. An answer already formatted elsewhere no longer equals an item name, so it
     * is not priced twice.
     */
    private TextInputEditText addEditTextWithDetailsSubmission(String fieldId, String combinedPlaceholder, String helpText, String answer, int inputType, boolean singleLine, FieldObject field) {
        View v;
        if (field.isShowOtherOption()) {
            v = mLayoutInflater.inflate(R.layout.fms_submission_other_text_layout, null);
        } else {
            v = mLayoutInflater.inflate(R.layout.fms_edit_text_layout, null);
        }

        v.setTag(fieldId);
        // generateViewId gives each inflated row a unique id, and the tag holds the field id.
        v.setId(View.generateViewId());

        CustomTextInputLayout textInputLayout = v.findViewById(R.id.editableTextInputLayout);
        TextInputEditText editText = v.findViewById(R.id.editableTextInputEditText);

        if (textInputLayout != null && (!field.isShowOtherOption() || field.getType() == KitUtils.FormFieldType.Dropdown)) {
            // do we need to set the text color here?
            textInputLayout.setHint(field.getNameWithRequired());
            setInputTextLayoutDefaultColor(appearance.getAccentColor(), textInputLayout);
            setInputTextLayoutFocusedColor(appearance.getAccentColor(), textInputLayout);

            if (field.isPaymentField()) {
                if (field.getItems() != null) {
                    for (int j = 0; j < field.getItems().size(); j++) {
                        //get the price of the option
                        if (field.getItems().get(j).getName().equals(answer)) {
                            // The loop does not break, so if several items share the answer's
                            // name, each match reformats the already formatted text.
                            answer = KitUtils.getFormattedPaymentNameAmount(answer, field.getItems().get(j).getAmount());
                        }
                    }
                }
            }
        }

        if (field.isShowOtherOption()) {
            setEditTextStyle(editText, null);
        } else {
            setEditTextStyle(editText, field);
        }

        editText.setSingleLine(singleLine);
        editText.setInputType(inputType);
        textInputLayout.setHelperText(helpText);

        textInputLayout.setError("ERR");
        textInputLayout.setHelperTextColor(ColorStateList.valueOf(appearance.getSecondaryTextColor()));
        textInputLayout.setHelperTextEnabled(true);
        textInputLayout.setErrorEnabled(false);
        mContentLayout.addView(v, mDefaultParams);
        // Null or blank answers are shown as the single-space placeholder.
        editText.setText(formatAnswerValue(answer));

        editText.setEnabled(false);
        editText.setFocusable(false);
        if (field != null) {
            // Button lists and single-choice lists get a down-arrow drawable on the right, so they
            // look like pickers even though they are disabled.
            if (field.isButtonList() || field.isSingleChoiceList()) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            }
        }

        return editText;
    }

    /**
     * Shows a five-part address. Only line one, city, state and zip get required hints, so line
     * two keeps its layout hint either way. Parts are matched by key suffix, compared in lower
     * case. Each part shows the last matching value in the same group, or EMPTY_ANSWER if none.
     */
    private void addAddressForFieldSubmission(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        View mAddressSectionView = mLayoutInflater.inflate(R.layout.fms_address_layout, null);
        mAddressSectionView.setTag(fieldObject.getId());
        TextView addressSectionHeader = mAddressSectionView.findViewById(R.id.addressSectionHeader);
        addressSectionHeader.setText(fieldObject.getName());
        addressSectionHeader.setTextColor(appearance.getAccentColor());

        TextView helperTextView = mAddressSectionView.findViewById(R.id.helperTextView);
        if (KitUtils.isNullOrEmpty(fieldObject.getHelpText())) {
            helperTextView.setVisibility(View.GONE);
        } else {
            helperTextView.setVisibility(View.VISIBLE);
            helperTextView.setText(fieldObject.getHelpText());
            helperTextView.setTextColor(appearance.getSecondaryTextColor());
        }

        TextInputLayout addressLine1Layout = mAddressSectionView.findViewById(R.id.addressLineOneTextInputLayout);
        TextInputLayout addressLine2Layout = mAddressSectionView.findViewById(R.id.addressLineTwoTextInputLayout);
        TextInputLayout addressCityLayout = mAddressSectionView.findViewById(R.id.addressCityTextInputLayout);
        TextInputLayout addressStateLayout = mAddressSectionView.findViewById(R.id.addressStateTextInputLayout);
        TextInputLayout addressZipCodeLayout = mAddressSectionView.findViewById(R.id.addressZipCodeTextInputLayout);

        TextInputLayout[] textInputLayouts = new TextInputLayout[]{addressLine1Layout, addressLine2Layout, addressCityLayout, addressStateLayout, addressZipCodeLayout};
        for (TextInputLayout textInputLayout : textInputLayouts) {
            setInputTextLayoutDefaultColor(appearance.getAccentColor(), textInputLayout);
            setInputTextLayoutFocusedColor(appearance.getAccentColor(), textInputLayout);
        }

        if (fieldObject.isRequired()) {
            addressLine1Layout.setHint(mContext.getString(R.string.address_line_one_required));
            addressCityLayout.setHint(mContext.getString(R.string.address_city_required));
            addressStateLayout.setHint(mContext.getString(R.string.address_state_required));
            addressZipCodeLayout.setHint(mContext.getString(R.string.address_zip_code_required));
        }

        TextInputEditText addressLine1EditText = mAddressSectionView.findViewById(R.id.addressLineOne);
        TextInputEditText addressLine2EditText = mAddressSectionView.findViewById(R.id.addressLineTwo);
        TextInputEditText addressCityEditText = mAddressSectionView.findViewById(R.id.addressCity);
        TextInputEditText addressStateEditText = mAddressSectionView.findViewById(R.id.addressState);
        TextInputEditText addressZipCodeEditText = mAddressSectionView.findViewById(R.id.addressZipCode);

        TextInputEditText[] addressEditTexts = new TextInputEditText[]{addressLine1EditText, addressLine2EditText, addressCityEditText, addressStateEditText, addressZipCodeEditText};
        for (TextInputEditText textInputEditText : addressEditTexts) {
            textInputEditText.setEnabled(false);
            textInputEditText.setFocusable(false);
            setEditTextStyle(textInputEditText);
            textInputEditText.setText(EMPTY_ANSWER);
        }

        for (SubmissionValueObject svo : submissionValueObjects) {
            if (svo.getFieldId() != null && svo.getFieldId().equals(fieldObject.getId())) {
                if (svo.getKey().toLowerCase().endsWith((":address:addressLine1").toLowerCase())) {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        addressLine1EditText.setText(formatAnswerValue(svo.getValue()));
                    }
                } else if (svo.getKey().toLowerCase().endsWith((":address:addressLine2").toLowerCase())) {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        addressLine2EditText.setText(formatAnswerValue(svo.getValue()));
                    }
                } else if (svo.getKey().toLowerCase().endsWith((":address:city").toLowerCase())) {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        addressCityEditText.setText(formatAnswerValue(svo.getValue()));
                    }
                } else if (svo.getKey().toLowerCase().endsWith((":address:state").toLowerCase())) {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        addressStateEditText.setText(formatAnswerValue(svo.getValue()));
                    }
                } else if (svo.getKey().toLowerCase().endsWith((":address:zip").toLowerCase())) {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        addressZipCodeEditText.setText(formatAnswerValue(svo.getValue()));
                    }
                }
            }
        }

        mContentLayout.addView(mAddressSectionView, mDefaultParams);
    }

    /**
     * Shows the submitted file name. Only the first ":fileName" value matching this field and
     * group is used; it reveals the completed icon, tinted with the action color. Unlike the other
     * sections, the help text is set without a visibility check, even when empty.
     */
    private void addFileUploadForFieldSubmission(FieldObject field, List<SubmissionValueObject> submissionValueObjects) {
        View fileUploadFieldLayout = mLayoutInflater.inflate(R.layout.fms_submission_file_upload_layout, null);
        TextView fieldNameTextView = fileUploadFieldLayout.findViewById(R.id.fieldName);
        fieldNameTextView.setText(field.getName());
        fieldNameTextView.setTextColor(appearance.getPrimaryTextColor());

        TextView fieldHelpTextTextView = fileUploadFieldLayout.findViewById(R.id.fieldHelpText);
        fieldHelpTextTextView.setText(field.getHelpText());
        fieldHelpTextTextView.setTextColor(appearance.getSecondaryTextColor());

        TextView filenameTextView = fileUploadFieldLayout.findViewById(R.id.filenameText);
        ImageView fileNameImageViewCompleted = fileUploadFieldLayout.findViewById(R.id.filenameIconCompleted);

        for (SubmissionValueObject svo : submissionValueObjects) {
            if (svo.getFieldId() != null && svo.getFieldId().equals(field.getId())) {
                if (svo.getKey().toLowerCase().endsWith((":fileName").toLowerCase())) {
                    if (checkFieldsetMatchIfApplicable(field, svo)) {
                        fileNameImageViewCompleted.setVisibility(View.VISIBLE);
                        fileNameImageViewCompleted.setColorFilter(appearance.getActionColor(), PorterDuff.Mode.SRC_IN);
                        filenameTextView.setText(svo.getValue());
                        filenameTextView.setTextColor(appearance.getPrimaryTextColor());
                        break;
                    }
                }
            }
        }

        mContentLayout.addView(fileUploadFieldLayout, mDefaultParams);
    }

    private void addDigitalSignatureForFieldSubmission(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        // Rendering is delegated to DigitalSignature's companion, which is given this builder so
        // it can add to the same layout.
        DigitalSignature.Companion.addDigitalSignatureForFieldSubmission(this, fieldObject, submissionValueObjects);
    }

    /**
     * Shows first and last name as two read-only fields preset to EMPTY_ANSWER. Only keys ending
     * in ":person-name:firstName" or ":person-name:lastName", ignoring case, fill them, and a
     * later match overwrites an earlier one.
     */
    private void addPersonNameSectionForFieldSubmission(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        View personNameSectionView = mLayoutInflater.inflate(R.layout.fms_person_name_layout, null);
        personNameSectionView.setTag(fieldObject.getId());

        TextView sectionHeaderTextView = personNameSectionView.findViewById(R.id.personNameSectionHeaderTextView);
        sectionHeaderTextView.setText(fieldObject.getName());
        sectionHeaderTextView.setTextColor(appearance.getPrimaryTextColor());

        TextView helperTextView = personNameSectionView.findViewById(R.id.helperTextView);
        if (KitUtils.isNullOrEmpty(fieldObject.getHelpText())) {
            helperTextView.setVisibility(View.GONE);
        } else {
            helperTextView.setVisibility(View.VISIBLE);
            helperTextView.setText(fieldObject.getHelpText());
            helperTextView.setTextColor(appearance.getSecondaryTextColor());
        }

        TextInputLayout personNameFirstNameLayout = personNameSectionView.findViewById(R.id.personNameFirstNameTextInputLayout);
        TextInputLayout personNameLastNameLayout = personNameSectionView.findViewById(R.id.personNameLastNameTextInputLayout);

        TextInputLayout[] textInputLayouts = new TextInputLayout[]{personNameFirstNameLayout, personNameLastNameLayout};
        for (TextInputLayout textInputLayout : textInputLayouts) {
            setInputTextLayoutDefaultColor(appearance.getAccentColor(), textInputLayout);
            setInputTextLayoutFocusedColor(appearance.getAccentColor(), textInputLayout);
        }

        if (fieldObject.isRequired()) {
            personNameFirstNameLayout.setHint(mContext.getString(R.string.person_name_first_name_required));
            personNameLastNameLayout.setHint(mContext.getString(R.string.person_name_last_name_required));
        }

        TextInputEditText personNameFirstNameEditText = personNameSectionView.findViewById(R.id.personNameFirstName);
        TextInputEditText personNameLastNameEditText = personNameSectionView.findViewById(R.id.personNameLastName);

        TextInputEditText[] personNameEditTexts = new TextInputEditText[]{personNameFirstNameEditText, personNameLastNameEditText};
        for (TextInputEditText textInputEditText : personNameEditTexts) {
            textInputEditText.setEnabled(false);
            textInputEditText.setFocusable(false);
            setEditTextStyle(textInputEditText);
            textInputEditText.setText(EMPTY_ANSWER);
        }

        for (SubmissionValueObject svo : submissionValueObjects) {
            if (svoValidForNames(svo, fieldObject)) {
                if (svo.getFieldId().equals(fieldObject.getId())) {
                    if (svo.getKey().toLowerCase().endsWith((":person-name:firstName").toLowerCase())) {
                        if (checkFieldsetMatchIfApplicable(fieldObject, svo)
                                && checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                            personNameFirstNameEditText.setText(formatAnswerValue(svo.getValue()));
                        }
                    } else if (svo.getKey().toLowerCase().endsWith((":person-name:lastName").toLowerCase())) {
                        if (checkFieldsetMatchIfApplicable(fieldObject, svo)
                                && checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                            personNameLastNameEditText.setText(formatAnswerValue(svo.getValue()));
                        }
                    }
                }
            }
        }

        mContentLayout.addView(personNameSectionView, mDefaultParams);
    }

    /**
     * Fields outside a fieldset always match. For a child, the key up to its second colon must be
     * a prefix of the child's lookup id. Example: key "fs1:2:Email" gives "fs1:2", which matches
     * lookup id "fs1:2:Email" but not "fs1:3:Email". A key with fewer than two colons makes
     * substring throw, which is caught and returned as false, as is a null lookup id.
     */
    protected boolean checkFieldsetMatchIfApplicable(FieldObject fo, SubmissionValueObject svo) {
        if (!fo.isFieldsetChildField()) return true;
        try {
            int secondColon = StringUtils.ordinalIndexOf(svo.getKey(), ":", 2);
            String expectedFieldsetIterationPartialKey = svo.getKey().substring(0, secondColon);
            if (fo.isFieldsetChildField()) {
                if (fo.isFieldsetChildField()) {
                    if (fo.getFieldPairLookupId().startsWith(expectedFieldsetIterationPartialKey)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares the other way round: "parentId:group" is built from the child's own fieldset state,
     * and the key must start with it and contain the child's id. Outside fieldsets it always
     * returns true. The payment checkbox list uses it.
     */
    private boolean checkFieldsetMatchIfApplicableById(FieldObject fo, SubmissionValueObject svo) {
        if (!fo.isFieldsetChildField()) return true;
        try {
            String expectedFieldsetIterationPartialKey = fo.getFieldSetParentId() + ":" + fo.getFieldsetIterationNumber();
            if (fo.isFieldsetChildField()) {
                if (fo.isFieldsetChildField()) {
                    if (svo.getKey().startsWith(expectedFieldsetIterationPartialKey) && svo.getKey().contains(fo.getId())) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when the value, its field id, the field and the field's id are all non-null, so
     * callers can call equals on the ids without a null check.
     */
    private boolean svoValidForNames(SubmissionValueObject svo, FieldObject fo) {
        return svo != null && svo.getFieldId() != null && fo != null && fo.getId() != null;
    }

    /**
     * Adds a title and then one disabled checkbox per option. A value checks an option when its
     * key, after cleanSubmissionFieldName, removing "fieldName_" and dropping everything up to the
     * first underscore, equals the option value. Example: field "Colors", key "Colors_1_Red"
     * becomes "1_Red" and then "Red". With an other option, the last box can be checked by an
     * "_Othercb" key and relabelled by an "_Other" key.
     */
    private void addCheckboxListForFieldSubmission(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        View mSubmissionTitleLayout = mLayoutInflater.inflate(R.layout.fms_submission_title_layout, null);
        mSubmissionTitleLayout.setTag(fieldObject.getId());

        TextView textView = mSubmissionTitleLayout.findViewById(R.id.submissionTitleTextView);
        textView.setText(fieldObject.getName());
        mContentLayout.addView(mSubmissionTitleLayout, mDefaultParams);

        for (int i = 0; i < fieldObject.getOptions().size(); i++) {
            CheckBox checkbox = newStyledCheckbox();
            String testText = fieldObject.getOptions().get(i).getItemValue();

            for (SubmissionValueObject svo : submissionValueObjects) {
                if (svo.getFieldId() == null) {
                    continue;
                }

                if (svo.getFieldId().equals(fieldObject.getId())) {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        String field = getFieldOptionsNameFromSVOKeyForCheckBox(cleanSubmissionFieldName(svo.getKey()), fieldObject.getName(), false);

                        // getOptionName returns "" when no underscore is left, so such a key
                        // checks no option unless an option value is itself empty.
                        String removeIdentifier = getOptionName(field);
                        if (fieldObject.getOptions().get(i).getItemValue().equals(removeIdentifier)) {
                            checkbox.setChecked(true);
                            break;
                        } else if (fieldObject.isShowOtherOption() && i == fieldObject.getOptions().size() - 1) {
                            if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                                setOtherIsChecked(checkbox, svo.getKey());
                                if (svo.getKey().endsWith("_Other")) {
                                    testText = formatOtherTextNonPayment(svo.getValue());
                                }
                            }
                        }
                    }
                }
            }
            checkbox.setText(testText);
            mContentLayout.addView(checkbox);
        }
    }

    /**
     * Returns the text after the first underscore, or "" for null or underscore-free input.
     * Example: "1_Red" gives "Red" and "Red" gives "".
     */
    private String getOptionName(String removeIdentifier) {
        if (removeIdentifier != null && removeIdentifier.contains("_")) {
            try {
                removeIdentifier = removeIdentifier.substring(StringUtils.ordinalIndexOf(removeIdentifier, "_", 1) + 1);
            } catch (Exception e) {
                return "";
            }
        } else {
            removeIdentifier = "";
        }
        return removeIdentifier;
    }

    /**
     * Adds a title and one disabled checkbox per payment item, labelled with name and price. A key
     * is cleaned, stripped of the "parent:group:id:" fieldset prefix and of "fieldId:", then
     * compared with the item name. Example outside a fieldset: "payment:items:f7:Shirt" becomes
     * "f7:Shirt" and then "Shirt". The box is checked only when the value equals
     * Constants.onResponseParam.
     */
    private void addCheckboxListForPaymentFieldSubmission(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        View mSubmissionTitleLayout = mLayoutInflater.inflate(R.layout.fms_submission_title_layout, null);
        mSubmissionTitleLayout.setTag(fieldObject.getId());

        TextView textView = mSubmissionTitleLayout.findViewById(R.id.submissionTitleTextView);
        textView.setText(fieldObject.getName());
        mContentLayout.addView(mSubmissionTitleLayout, mDefaultParams);

        String otherText = "";

        for (int i = 0; i < fieldObject.getItems().size(); i++) {
            String itemPriceText = KitUtils.getFormattedPaymentNameAmount(fieldObject.getItems().get(i).getName(), fieldObject.getItems().get(i).getAmount());
            CheckBox newCheckbox = newStyledCheckbox();

            for (SubmissionValueObject svo : submissionValueObjects) {
                if (svo.getFieldId() == null) continue;
                if (svo.getFieldId().equals(fieldObject.getId())) {
                    String cleanedName = cleanSubmissionFieldName(svo.getKey());
                    // Removes the fieldset prefix built from this field's current parent id and
                    // group, so a group's child keys reduce to the same form as plain ones.
                    String cleanSubmissionFieldName = cleanedName.replace(fieldObject.getFieldSetParentId() + ":" + fieldObject.getFieldsetIterationNumber() + ":" + fieldObject.getId() + ":", "");

                    String fieldName = getFieldOptionsNameFromSVOKeyForCheckBox(cleanSubmissionFieldName, svo.getFieldId(), true);
                    String itemName = fieldObject.getItems().get(i).getName();

                    if (fieldName.equals(itemName)) {
                        if (checkFieldsetMatchIfApplicableById(fieldObject, svo)) {
                            boolean isSelected = svo.getValue().equals(Constants.onResponseParam);
                            newCheckbox.setChecked(isSelected);
                            break;
                        }
                    } else if (fieldObject.isShowOtherOption() && i == fieldObject.getItems().size() - 1) {
                        if (checkFieldsetMatchIfApplicableById(fieldObject, svo)) {
                            setOtherIsChecked(newCheckbox, svo.getKey());
                            otherText = formatOtherTextPaymentValue(svo, otherText);
                            // Other text gathers across values as in the dropdown. With none, the
                            // literal "Other" is used here rather than the string resource.
                            itemPriceText = otherText.isEmpty() ? "Other" : otherText;
                        }
                    }
                }
            }

            newCheckbox.setText(itemPriceText);
            mContentLayout.addView(newCheckbox);
        }
    }

    /**
     * Adds a title and one disabled radio button per option. An option is checked when a matching
     * value equals its value. When an other option is shown, the last option is excluded from that
     * test and is instead checked by any other-style value, relabelled "Other: " plus that value.
     * Example: a "_OtherText" value "Blue" checks the last button and labels it "Other: Blue".
     */
    private void addRadioButtonListForFieldSubmission(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        View mSubmissionTitleLayout = mLayoutInflater.inflate(R.layout.fms_submission_title_layout, null);
        mSubmissionTitleLayout.setTag(fieldObject.getId());
        ((TextView) mSubmissionTitleLayout.findViewById(R.id.submissionTitleTextView)).setText(fieldObject.getName());
        mContentLayout.addView(mSubmissionTitleLayout, mDefaultParams);

        for (int i = 0; i < fieldObject.getOptions().size(); i++) {
            RadioButton newRadioButton = newStyledRadioButton();
            String radioButtonText = fieldObject.getOptions().get(i).getItemValue();
            boolean isLast = i == fieldObject.getOptions().size() - 1;

            for (SubmissionValueObject svo : submissionValueObjects) {
                if (svo.getFieldId() == null) {
                    continue;
                }

                if (svo.getFieldId().equals(fieldObject.getId())) {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        if (svo.getValue().equals(fieldObject.getOptions().get(i).getItemValue())
                                && checkFieldsetMatchIfApplicable(fieldObject, svo)
                                && isNotOtherOptionIfApplicable(fieldObject, isLast)) {
                            newRadioButton.setChecked(true);
                            break;
                        } else if (fieldObject.isShowOtherOption()
                                && otherWasSelected(svo, fieldObject.getName())
                                && checkFieldsetMatchIfApplicable(fieldObject, svo)
                                && isLast) {

                            newRadioButton.setChecked(true);
                            radioButtonText = formatOtherTextNonPayment(svo.getValue());
                            break;
                        }
                    }
                }
            }
            newRadioButton.setText(radioButtonText);
            mContentLayout.addView(newRadioButton);
        }
    }

    /**
     * Only the last option is treated as the other option, and only when the field shows one.
     */
    private boolean isNotOtherOptionIfApplicable(FieldObject fieldObject, boolean isLast) {
        return !fieldObject.isShowOtherOption() || !isLast;
    }

    /**
     * Adds a title and one disabled radio button per payment item, labelled name and price. When
     * an other option is shown, the last label starts as the localized "other" string. It is
     * replaced by the text gathered from other values, which add up without breaking the loop, so
     * later "_Other" or "_OtherText" values keep changing it.
     */
    private void addRadioButtonListForPaymentFieldSubmission(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        View mSubmissionTitleLayout = mLayoutInflater.inflate(R.layout.fms_submission_title_layout, null);
        mSubmissionTitleLayout.setTag(fieldObject.getId());

        TextView textView = mSubmissionTitleLayout.findViewById(R.id.submissionTitleTextView);
        textView.setText(fieldObject.getName());
        mContentLayout.addView(mSubmissionTitleLayout, mDefaultParams);

        String otherText = "";

        for (int i = 0; i < fieldObject.getItems().size(); i++) {
            RadioButton newRadioButton = newStyledRadioButton();

            String itemPriceText = KitUtils.getFormattedPaymentNameAmount(fieldObject.getItems().get(i).getName(), fieldObject.getItems().get(i).getAmount());

            if (fieldObject.isShowOtherOption() && i == fieldObject.getItems().size() - 1) {
                itemPriceText = mContext.getString(R.string.other);
            }

            for (SubmissionValueObject svo : submissionValueObjects) {
                if (svo.getFieldId() == null) continue;
                if (svo.getFieldId().equals(fieldObject.getId())) {
                    if (checkFieldsetMatchIfApplicable(fieldObject, svo)) {
                        if (svo.getValue().equals(fieldObject.getItems().get(i).getName())) {
                            newRadioButton.setChecked(true);
                            break;
                        } else if (fieldObject.isShowOtherOption()
                                && otherWasSelected(svo, fieldObject.getName())
                                && i == fieldObject.getItems().size() - 1
                                && checkFieldsetMatchIfApplicable(fieldObject, svo)) {

                            newRadioButton.setChecked(true);
                            otherText = formatOtherTextPaymentValue(svo, otherText);
                            itemPriceText = otherText;
                        }
                    }
                }
            }
            newRadioButton.setText(itemPriceText);
            mContentLayout.addView(newRadioButton);
        }
    }

    /**
     * Shows a fixed payment amount. It reads nothing from the submitted values: the amount comes
     * from the field definition and is formatted with US locale rules, whatever the device locale.
     */
    private void addPaymentHiddenViewSubmission(FieldObject fieldObject, List<SubmissionValueObject> submissionValueObjects) {
        View mLayout = mLayoutInflater.inflate(R.layout.fms_payment_hidden_layout, null);
        mLayout.setTag(fieldObject.getId());

        TextView fieldNameTextView = mLayout.findViewById(R.id.fieldNameTextView);       //set name
        fieldNameTextView.setText(fieldObject.getName());
        fieldNameTextView.setTextColor(appearance.getAccentColor());

        TextView amountTextView = mLayout.findViewById(R.id.paymentAmountTextView);      //set amount
        String hiddenAmountText = String.format(Locale.US, mContext.getString(R.string.payment_hidden_format_string), fieldObject.getAmount());
        amountTextView.setText(hiddenAmountText);

        TextView helperTextView = mLayout.findViewById(R.id.helperTextView);
        if (KitUtils.isNullOrEmpty(fieldObject.getHelpText())) {
            helperTextView.setVisibility(View.GONE);
        } else {
            helperTextView.setVisibility(View.VISIBLE);
            helperTextView.setText(fieldObject.getHelpText());
            helperTextView.setTextColor(appearance.getSecondaryTextColor());
        }

        mContentLayout.addView(mLayout, mDefaultParams);
    }

    /**
     * Returns the amount of the first item whose name equals the value, or 0 when none matches.
     */
    private double getFieldItemAmountBySVO(SubmissionValueObject submissionValueObject, FieldObject fieldObject) {
        for (PaymentItemObject item : fieldObject.getItems()) {
            if (submissionValueObject.getValue().equals(item.getName())) {
                return item.getAmount();
            }
        }
        return 0;
    }

    /**
     * Returns the first value carrying the id, whatever its key or fieldset group, or null when
     * none does.
     */
    private SubmissionValueObject getSingleItemById(List<SubmissionValueObject> submissionValueObjects, String fieldId) {
        for (SubmissionValueObject svo : submissionValueObjects) {
            if (svo.getFieldId() == null) continue;
            if (svo.getFieldId().equals(fieldId)) {
                return svo;
            }
        }
        return null;
    }

    /**
     * A null value, or one without a field id, gives EMPTY_ANSWER. With an other option, any value
     * of the same field whose key ends in "_Other" wins as "Other: " plus its value. Example:
     * values for f3 of "Blue" and "_Other"="Teal" give "Other: Teal". Otherwise the value's own
     * text is returned.
     */
    private String getAnswerText(SubmissionValueObject svo, List<SubmissionValueObject> fieldObjects, boolean hasOther) {
        if (svo != null && svo.getFieldId() != null) {
            if (hasOther) {
                for (SubmissionValueObject fo : fieldObjects) {
                    if (fo.getFieldId() != null && fo.getFieldId().equals(svo.getFieldId())) {
                        if (fo.getKey().endsWith("_Other")) {
                            return "Other: " + fo.getValue();
                        }
                    }
                }
            }
            return svo.getValue();
        } else {
            return EMPTY_ANSWER;
        }
    }

    /**
     * True when a key ending in the field name has a value of "other" in any case, or when the key
     * ends in "_OtherText", "_Other" or "_Othercb".
     */
    private boolean otherWasSelected(SubmissionValueObject svo, String fieldName) {
        if (svo.getKey().endsWith(fieldName)) {
            if (svo.getValue().toLowerCase().equals("other")) {
                return true;
            }
        }
        return svo.getKey().endsWith("_OtherText")
                || svo.getKey().endsWith("_Other")
                || svo.getKey().endsWith("_Othercb");
    }

    /**
     * Strips the payment items prefix and the name, address and other-option parts from a key.
     * "_Othercb" and "_OtherText" must be removed before "_Other"; in the reverse order
     * "Colors_Othercb" would end as "Colorscb" instead of "Colors". replace removes every
     * occurrence, not just a suffix.
     */
    private String cleanSubmissionFieldName(String key) {
        return key.replace("payment:items:", "")
                .replace(":person-name:firstName", "")
                .replace(":person-name:lastName", "")
                .replace(":address:addressLine1", "")
                .replace(":address:addressLine2", "")
                .replace(":address:city", "")
                .replace(":address:state", "")
                .replace(":address:zip", "")
                .replace("_Othercb", "")
                .replace("_OtherText", "")
                .replace("_Other", "");
    }

    /**
     * Payment keys join field and item with a colon and other keys with an underscore. Every
     * occurrence of the prefix is removed, not only the first.
     */
    private String getFieldOptionsNameFromSVOKeyForCheckBox(String key, String fieldName, boolean payment) {
        return payment ? key.replace(fieldName + ":", "") : key.replace(fieldName + "_", "");
    }

    /**
     * Shows the other-option text as a single-line read-only field, using EMPTY_ANSWER when the
     * text is blank.
     */
    private void addOtherTextView(FieldObject fieldObject, String otherText) {
        addEditTextWithDetailsSubmission(
                fieldObject.getId(),
                fieldObject.getCombinedNamePlaceholder(),
                fieldObject.getHelpText(),
                formatAnswerValue(otherText),
                InputType.TYPE_CLASS_TEXT,
                true,
                fieldObject);
    }

    /**
     * An "_Other" value is parsed as the amount, or 0 when it is not numeric, and formatted
     * together with the text gathered so far. An "_OtherText" value is put in front of that text.
     * Other keys leave the text unchanged. Example: "" and "_OtherText"="Gift" give "Gift"; then
     * "_Other"="25" formats "Gift" with 25.0.
     */
    private String formatOtherTextPaymentValue(SubmissionValueObject svo, String otherText) {
        if (svo.getKey().endsWith("_Other")) {
            double amount;
            try {
                amount = Double.parseDouble(svo.getValue());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            otherText = KitUtils.getFormattedPaymentNameAmount(otherText, amount);
        } else if (svo.getKey().endsWith("_OtherText")) {
            otherText = svo.getValue() + otherText;
        }
        return otherText;
    }

    /**
     * The prefix is a literal, not a string resource.
     */
    private String formatOtherTextNonPayment(String value) {
        return "Other: " + value;
    }

    /**
     * Only checks a box; other keys leave its state unchanged.
     */
    private void setOtherIsChecked(CheckBox checkbox, String key) {
        if (key.endsWith("_Othercb")) {
            checkbox.setChecked(true);
        }
    }

    /**
     * Makes a disabled, non-focusable checkbox. A ColorStateList uses the first state set that
     * matches, and the -state_enabled entry matches disabled views, so these boxes take the
     * secondary text color; the blue entry applies only if a box is enabled later.
     */
    private CheckBox newStyledCheckbox() {
        CheckBox checkbox = new CheckBox(mContext);
        checkbox.setTextColor(appearance.getPrimaryTextColor());

        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled}
        };

        int[] colors = new int[]{
                appearance.getSecondaryTextColor(),
                Color.BLUE
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        checkbox.setButtonTintList(colorStateList);
        checkbox.setEnabled(false);
        checkbox.setFocusable(false);
        return checkbox;
    }

    /**
     * Same styling as newStyledCheckbox: disabled buttons take the secondary text color from the
     * first matching state set.
     */
    private RadioButton newStyledRadioButton() {
        RadioButton newRadioButton = new RadioButton(mContext);
        newRadioButton.setTextColor(appearance.getPrimaryTextColor());

        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled}
        };

        int[] colors = new int[]{
                appearance.getSecondaryTextColor(),
                Color.BLUE
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        newRadioButton.setButtonTintList(colorStateList);
        newRadioButton.setEnabled(false);
        newRadioButton.setFocusable(false);
        return newRadioButton;
    }

    /**
     * Builds the expected key by formatting fmtString with the field's encoded name and then
     * compares exactly. Example: "%s_Other" with encoded name "Size" must equal "Size_Other".
     */
    private boolean isFieldName(FieldObject fieldObject, SubmissionValueObject submissionValueObject, String fmtString) {
        String fieldName = String.format(Locale.US, fmtString, fieldObject.getEncodedName());
        return submissionValueObject.getKey().equals(fieldName);
    }

    /**
     * Turns null, empty and whitespace-only text into the one-space placeholder and passes
     * anything else through unchanged.
     */
    private String formatAnswerValue(String value) {
        return KitUtils.isNullOrEmptyOrWhitespace(value) ? EMPTY_ANSWER : value;
    }

    /**
     * ordinalIndexOf returns -1 when a colon is missing, so start is 0 or end is -1 and the check
     * fails. Example: "fs1:3:x" gives 4 and 5, which is valid; "fs1::x" gives 4 and 4, which is
     * rejected as an empty segment.
     */
    private boolean indicesValid(int start, int end) {
        return start > 0 && end > 0 && end > start;
    }
}
