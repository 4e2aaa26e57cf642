/*
 * The constructor fixes the field's definition: name, type, options, payment items, slots and
 * fieldset children. The answer fields and the fieldset group state stay mutable through setters.
 * The type checks switch or compare on FormFieldType to sort fields into payment, button-list and
 * single-choice kinds. getTagLookupId ties the two halves together by choosing the view tag from
 * the group state.
 */
package com.norrevex.fmskit.models;

import com.norrevex.fmskit.utils.KitUtils.FormFieldType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * One field of a form. Fieldset children also carry the state of the fieldset group they are
 * currently shown for (parent id, iteration number and lookup id), which the builders overwrite
 * for each group.
 */
public class FieldObject {
    private final String id;
    private final String name;
    private final FormFieldType type;
    private final String helpText;
    private final boolean isRequired;
    private final boolean showOtherOption;
    private final double amount;
    private final List<PaymentItemObject> items;
    private final List<OptionObject> options;
    private final List<Slot> slots;
    private final List<FieldObject> fieldsetFieldObjects;

    /**
     * False, null and 0 until a builder marks the field as a fieldset child and sets its group.
     */
    private boolean isFieldsetChildField;
    private String fieldSetParentId;
    private int fieldsetIterationNumber;
    private String fieldPairLookupId;

    private String answer;
    private String answerName;
    /**
     * Starts as an empty array, so a field with no selection has zero indices rather than null.
     */
    private Integer[] answerIndices = new Integer[0];

    public FieldObject(String id, String name, FormFieldType type, String helpText, boolean isRequired,
                       boolean showOtherOption, double amount, List<PaymentItemObject> items, List<OptionObject> options,
                       List<Slot> slots, List<FieldObject> fieldsetFieldObjects) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.helpText = helpText;
        this.isRequired = isRequired;
        this.showOtherOption = showOtherOption;
        this.amount = amount;
        this.items = items;
        this.options = options;
        this.slots = slots;
        this.fieldsetFieldObjects = fieldsetFieldObjects;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public FormFieldType getType() {
        return type;
    }

    public String getHelpText() {
        return helpText;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public boolean isShowOtherOption() {
        return showOtherOption;
    }

    public double getAmount() {
        return amount;
    }

    public List<PaymentItemObject> getItems() {
        return items;
    }

    public List<OptionObject> getOptions() {
        return options;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    /**
     * Returns the list itself, so every group shares the same child objects, whose group state the
     * builders overwrite.
     */
    public List<FieldObject> getFieldsetFieldObjects() {
        return fieldsetFieldObjects;
    }

    public boolean isFieldsetChildField() {
        return isFieldsetChildField;
    }

    public void setIsFieldsetChildField(boolean isFieldsetChildField) {
        this.isFieldsetChildField = isFieldsetChildField;
    }

    public String getFieldSetParentId() {
        return fieldSetParentId;
    }

    public void setFieldSetParentId(String fieldSetParentId) {
        this.fieldSetParentId = fieldSetParentId;
    }

    public int getFieldsetIterationNumber() {
        return fieldsetIterationNumber;
    }

    public void setFieldsetIterationNumber(int fieldsetIterationNumber) {
        this.fieldsetIterationNumber = fieldsetIterationNumber;
    }

    public String getFieldPairLookupId() {
        return fieldPairLookupId;
    }

    public void setFieldPairLookupId(String fieldPairLookupId) {
        this.fieldPairLookupId = fieldPairLookupId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerName() {
        return answerName;
    }

    public void setAnswerName(String answerName) {
        this.answerName = answerName;
    }

    public Integer[] getAnswerIndices() {
        return answerIndices;
    }

    public void setAnswerIndices(Integer[] answerIndices) {
        this.answerIndices = answerIndices;
    }

    /**
     * The name with " *" appended for required fields.
     */
    public String getNameWithRequired() {
        // E.g. "Email" gives "Email *" when required and "Email" when not.
        return isRequired ? name + " *" : name;
    }

    /**
     * The hint shown on the field's input.
     */
    public String getCombinedNamePlaceholder() {
        // Gives the same text as getNameWithRequired.
        return getNameWithRequired();
    }

    /**
     * The name as it appears in submitted keys (URL-encoded).
     */
    public String getEncodedName() {
        try {
            // URLEncoder uses form encoding: "Gift Aid & more" becomes "Gift+Aid+%26+more".
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    public boolean isPaymentField() {
        // Switching on a null type throws NullPointerException, so type must be set.
        switch (type) {
            case PaymentUser:
            case PaymentCalculated:
            case PaymentHidden:
            case PaymentListRadio:
            case PaymentListCheckbox:
            case PaymentListDropdown:
            case PaymentListButton:
                return true;
            default:
                return false;
        }
    }

    public boolean isButtonList() {
        return type == FormFieldType.PaymentListButton;
    }

    public boolean isSingleChoiceList() {
        // Both the plain and the payment dropdown count as single choice.
        return type == FormFieldType.Dropdown || type == FormFieldType.PaymentListDropdown;
    }

    /**
     * The tag of the field's view: the lookup id for fieldset children (unique per group), else
     * the id.
     */
    public String getTagLookupId() {
        // E.g. a child with lookup id "f1_2" is tagged "f1_2", and a top-level field is tagged by
        // its id. A field flagged as a child without a lookup id yields null.
        return isFieldsetChildField ? fieldPairLookupId : id;
    }
}
