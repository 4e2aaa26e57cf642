/*
 * Builds the digital-signature form field in two modes: a read-only row that shows a previously
 * submitted signature image, and an input where the user types a full name, then either renders it
 * in a chosen font or draws a signature, and uploads the resulting bitmap. In input mode,
 * listeners capture the views found in the inflated layout, and validateName resets the signature
 * box and decides whether the font chooser or the error text shows. Font picks and drawn
 * signatures come back as LiveData events on the builder's view models, observed with the fragment
 * activity as lifecycle owner. The upload path finds the field's views again by tag inside
 * mContentLayout, so the layout must already be added there when an upload starts.
 */
package com.norrevex.fmskit.details

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import com.google.android.material.textfield.TextInputEditText
import com.norrevex.FmsApplication
import com.norrevex.fmskit.R
import com.norrevex.fmskit.interfaces.IUserDetailsProvider
import com.norrevex.fmskit.list.BottomSheetSelectorFragment
import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.fmskit.list.SignatureFontItem
import com.norrevex.fmskit.list.SignatureFragment
import com.norrevex.fmskit.models.FieldObject
import com.norrevex.fmskit.models.FormObject
import com.norrevex.fmskit.models.SubmissionValueObject
import com.norrevex.fmskit.network.CallState
import com.norrevex.fmskit.services.Environment
import com.norrevex.fmskit.services.FMSKitServices
import com.norrevex.fmskit.utils.CustomTextInputLayout
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.fmskit.utils.TextWatcherAdapter
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Locale

/**
 * Holds no state of its own; every function sits in the companion object and takes a builder that
 * carries the context, inflater, layout parameters and view models.
 */
internal class DigitalSignature {
    companion object {
        /**
         * Adds the row only if some submitted value matches; otherwise the inflated row is dropped
         * and not even the title appears. The first value with the same field id, a key ending in
         * ":fileUrl" and a passing fieldset check has its value loaded by Picasso as the image.
         */
        fun addDigitalSignatureForFieldSubmission(
            fSEB: FormSubmissionElementsBuilder,
            fieldObject: FieldObject,
            submissionValueObjects: List<SubmissionValueObject>
        ) {
            val mContentLayout = fSEB.mContentLayout
            val mContext = fSEB.mContext
            val mDefaultParams = fSEB.mDefaultParams
            val mLayoutInflater = fSEB.mLayoutInflater
            
            val submissionRow = mLayoutInflater.inflate(R.layout.fms_submission_signature_layout, null)
            val submissionSignature = submissionRow.findViewById<ImageView>(R.id.signatureImageView)
            val submissionTitle = submissionRow.findViewById<TextView>(R.id.fieldTitle)
            
            styleTextView(submissionTitle, FmsApplication.appearance().primaryTextColor, fieldObject.name)
            
            for (valueObject in submissionValueObjects) {
                // The key comparison ignores case, so a key such as "sig:FILEURL" lowercases to
                // "sig:fileurl" and matches the lowercased suffix ":fileurl".
                if (valueObject.fieldId == fieldObject.id && valueObject.key.lowercase(Locale.US).endsWith(":fileUrl".lowercase(Locale.US))) {
                    if (fSEB.checkFieldsetMatchIfApplicable(fieldObject, valueObject)) {
                        Picasso.with(mContext).load(valueObject.value).into(submissionSignature)
                        mContentLayout.addView(submissionRow, mDefaultParams)
                        // Stopping at the first match adds the row only once; adding the same view
                        // a second time would fail because it would already have a parent.
                        break
                    }
                }
            }
        }

        /**
         * Builds the interactive signature input, wires every listener to views captured from this
         * inflated layout, and appends it to the form through contentLayoutAddView.
         */
        fun addDigitalSignatureField(bEB: BaseElementsBuilder, fieldObject: FieldObject) {
            val mContext = bEB.mContext
            val mUserDetailsProvider = bEB.mUserDetailsProvider
            val mFormObject = bEB.mFormObject
            val mDefaultParams = bEB.mDefaultParams
            val mLayoutInflater = bEB.mLayoutInflater
            
            // The signature view model gets the upload URL for this form before any bitmap can be
            // uploaded.
            bEB.signatureViewModel.initialize(initViewModel(mContext, mUserDetailsProvider, mFormObject))

            val layout = mLayoutInflater.inflate(R.layout.fms_signature_layout, null)
            bEB.setViewBackground(layout, fieldObject)
            // uploadSignatureBitmap uses this tag with findViewWithTag to locate this layout
            // again, so it must match fieldObject.tagLookupId.
            layout.tag = fieldObject.getTagLookupId()
            layout.id = View.generateViewId()

            val title = layout.findViewById<TextView>(R.id.fieldTitle)
            val description = layout.findViewById<TextView>(R.id.fieldDescription)
            val optionalText = layout.findViewById<TextView>(R.id.optionalText)

            styleTextView(title, FmsApplication.appearance().primaryTextColor, fieldObject.name)
            styleTextView(description, FmsApplication.appearance().secondaryTextColor, fieldObject.helpText)
            styleTextView(optionalText, FmsApplication.appearance().primaryTextColor, mContext.getString(R.string.optional))
            
            // Required fields hide the help text, and optional fields show the "optional" label
            // instead.
            if (fieldObject.isRequired) {
                description.visibility = View.GONE
            }
            if (!fieldObject.isRequired) {
                optionalText.visibility = View.VISIBLE
            }

            val fullName = layout.findViewById<TextInputEditText>(R.id.fullName)
            val fullNameTextInputLayout = layout.findViewById<CustomTextInputLayout>(R.id.fullNameTextInputLayout)
            
            val signatureFontChooser = layout.findViewById<TextInputEditText>(R.id.signatureFontChooser)
            val signatureFontChooserTextInputLayout = layout.findViewById<CustomTextInputLayout>(R.id.signatureFontChooserTextInputLayout)
            // Focusing the chooser opens the bottom sheet from the focus listener below rather
            // than the keyboard.
            signatureFontChooser.showSoftInputOnFocus = false
            signatureFontChooser.typeface = ResourcesCompat.getFont(mContext, R.font.dancing_script)

            val selectedFontStyleName = layout.findViewById<TextView>(R.id.selectedFontStyleName)
            // The label starts with the first available font's name, so availableFonts must return
            // at least one item or this lookup throws.
            selectedFontStyleName.text = SignatureFontItem.availableFonts(bEB.mContext)[0].name
            
            signatureFontChooser.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)

            //Signature Drawer option
            val signatureRBGroup = layout.findViewById<RadioGroup>(R.id.signatureRBGroup)
            val selectStyleRB = layout.findViewById<RadioButton>(R.id.selectStyleRB)
            val drawRB = layout.findViewById<RadioButton>(R.id.drawRB)
            selectStyleRB.setTextColor(FmsApplication.appearance().secondaryTextColor)
            selectStyleRB.buttonTintList = ColorStateList.valueOf(FmsApplication.appearance().actionColor)
            drawRB.setTextColor(FmsApplication.appearance().secondaryTextColor)
            drawRB.buttonTintList = ColorStateList.valueOf(FmsApplication.appearance().actionColor)

            //Signature Box
            val signatureHolderPlaceholderTextView = layout.findViewById<TextView>(R.id.signatureHolderPlaceholderTextView)
            signatureHolderPlaceholderTextView.also {
                it.setTextColor(ContextCompat.getColor(mContext, R.color.darkGrayText))
                it.text = mContext.getString(R.string.tap_here_to_sign)
            }

            val signatureConstraintLayout = layout.findViewById<ConstraintLayout>(R.id.signatureConstraintLayout)
            styleTextView(layout.findViewById(R.id.signatureDisclaimer), FmsApplication.appearance().secondaryTextColor, mContext.getString(R.string.signature_disclaimer))
            val signatureImageView = layout.findViewById<ImageView>(R.id.signatureImageView)
            val signatureImageViewClear = layout.findViewById<ImageView>(R.id.signatureImageViewClear)
            signatureImageViewClear.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.grayImage))
            // The cast requires the layout to give this container a GradientDrawable background;
            // any other drawable throws ClassCastException.
            val signatureBackground = signatureConstraintLayout.background as GradientDrawable
            signatureBackground.setColor(ContextCompat.getColor(mContext, R.color.backgroundColorLight))
            signatureBackground.setStroke(4, FmsApplication.appearance().secondaryTextColor)
            signatureConstraintLayout.clipToOutline = true

            val fileUrl = layout.findViewById<TextView>(R.id.fileUrl)
            val errorTextView = layout.findViewById<TextView>(R.id.errorTextView).also {
                it.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_red_light))
            }

            val accentColor = FmsApplication.appearance().accentColor
            bEB.setInputTextLayoutDefaultColor(accentColor, fullNameTextInputLayout)
            bEB.setInputTextLayoutFocusedColor(FmsApplication.appearance().secondaryTextColor, fullNameTextInputLayout)
            bEB.setEditTextStyle(fullName, fieldObject)
            bEB.setInputTextLayoutDefaultColor(accentColor, signatureFontChooserTextInputLayout)
            bEB.setInputTextLayoutFocusedColor(FmsApplication.appearance().secondaryTextColor, signatureFontChooserTextInputLayout)
            bEB.setEditTextStyle(signatureFontChooser, fieldObject)

            // When a radio button's own listener runs, the group's checked id can still hold the
            // previous button, so these calls pass checkboxChanged = true and validateName reads
            // the id the other way round.
            drawRB.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    validateName(fullName.text, fileUrl, errorTextView, signatureFontChooserTextInputLayout, signatureHolderPlaceholderTextView, signatureImageViewClear, signatureImageView, signatureRBGroup, true)
                }
            }
            
            selectStyleRB.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    validateName(fullName.text, fileUrl, errorTextView, signatureFontChooserTextInputLayout, signatureHolderPlaceholderTextView, signatureImageViewClear, signatureImageView, signatureRBGroup, true)
                }
            }

            // Tapping the box does nothing while a signature image is shown or while the name is
            // invalid. Otherwise the typed-style option renders the trimmed name as a bitmap and
            // uploads it, and the draw option opens the drawing dialog.
            signatureConstraintLayout.setOnClickListener { _: View? ->
                if (signatureImageView.visibility == View.VISIBLE && signatureImageView.drawable != null) {
                    return@setOnClickListener
                }
                if (!validateName(fullName.text, fileUrl, errorTextView, signatureFontChooserTextInputLayout, signatureHolderPlaceholderTextView, signatureImageViewClear, signatureImageView, signatureRBGroup, false)) {
                    return@setOnClickListener
                }
                if (signatureRBGroup.checkedRadioButtonId == R.id.selectStyleRB) {
                    // The predicate trims spaces and every control character below ' ' from both
                    // ends.
                    val text = fullName.text.toString().trim { it <= ' ' }
                    // Paint text size is in pixels, so 86 is used as a pixel size whatever the
                    // parameter name says.
                    val signatureBitmap: Bitmap = textAsBitmap(text, 86f, signatureFontChooser, bEB)
                        ?: return@setOnClickListener
                    uploadSignatureBitmap(fieldObject, signatureBitmap, bEB)
                } else {
                    showSignatureDialog(fieldObject, bEB)
                }
            }

            // Clearing returns the box to its placeholder and empties fileUrl, so no uploaded URL
            // stays attached to the field.
            signatureImageViewClear.setOnClickListener { _: View? ->
                signatureHolderPlaceholderTextView.visibility = View.VISIBLE
                signatureImageViewClear.visibility = View.GONE
                signatureImageView.visibility = View.GONE
                fileUrl.text = ""
            }

            // Both focus and click open the selector, because a tap on an already focused chooser
            // produces no focus change.
            signatureFontChooser.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                bEB.handleFocusStyling(view)
                if (hasFocus) {
                    showBottomSheetSelectorForSignature(fieldObject, signatureFontChooser, signatureHolderPlaceholderTextView, signatureImageView, signatureImageViewClear, selectedFontStyleName, bEB)
                }
            }

            signatureFontChooser.setOnClickListener { _ ->
                showBottomSheetSelectorForSignature(fieldObject, signatureFontChooser, signatureHolderPlaceholderTextView, signatureImageView, signatureImageViewClear, selectedFontStyleName, bEB)
            }

            // Any edit to the name discards the shown signature, because it was rendered from the
            // old text. The trimmed name is copied into the font chooser so that the chooser and
            // the selector rows preview the name in the chosen typeface.
            fullName.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(editable: Editable) {
                    signatureImageViewClear.visibility = View.GONE
                    signatureImageView.visibility = View.GONE
                    validateName(editable, fileUrl, errorTextView, signatureFontChooserTextInputLayout, signatureHolderPlaceholderTextView, signatureImageViewClear, signatureImageView, signatureRBGroup, false)
                    val newFullNameText = editable.toString().trim { it <= ' ' }
                    signatureFontChooser.setText(newFullNameText)
                }
            })

            bEB.contentLayoutAddView(fieldObject, layout, mDefaultParams)
        }

        /**
         * Resets the box to its placeholder state and clears fileUrl on every call, then accepts a
         * name only if its trimmed form contains a space. For example, "  Ana Lee " trims to "Ana
         * Lee" and passes, while "Ana" fails and shows the error text. The result gates the box's
         * click handler.
         */
        fun validateName(
            nameToValidate: Editable?,
            fileUrl: TextView,
            errorTextView: TextView,
            signatureFontChooserTextInputLayout: CustomTextInputLayout,
            signatureHolderPlaceholderTextView: TextView,
            signatureImageViewClear: ImageView,
            signatureImageView: ImageView,
            signatureRBGroup: RadioGroup,
            checkboxChanged: Boolean
        ): Boolean {
            signatureImageViewClear.visibility = View.GONE
            signatureImageView.visibility = View.GONE
            signatureHolderPlaceholderTextView.visibility = View.VISIBLE
            fileUrl.text = ""
            
            return if (nameToValidate.toString().trim { it <= ' ' }.contains(" ")) {
                errorTextView.visibility = View.GONE

                // With checkboxChanged true, a checked id of drawRB is read as the previous
                // selection, so style was just picked and the chooser shows. With checkboxChanged
                // false the id is current, so the chooser shows only when selectStyleRB is
                // checked.
                if ((checkboxChanged && signatureRBGroup.checkedRadioButtonId == R.id.drawRB) || (!checkboxChanged && signatureRBGroup.checkedRadioButtonId == R.id.selectStyleRB)) {
                   signatureFontChooserTextInputLayout.visibility = View.VISIBLE
                } else {
                    signatureFontChooserTextInputLayout.visibility = View.GONE
                }

                //Correct name
                true
            } else {
                //Must enter firstname and lastname
                errorTextView.visibility = View.VISIBLE
                // A rejected name also hides the font chooser, so no style can be picked until a
                // first and last name are entered.
                signatureFontChooserTextInputLayout.visibility = View.GONE
                false
            }
        }

        /**
         * Returns the upload URL from FMSKitServices for the current environment, the user's token
         * and the form id, with both remaining arguments null.
         */
        private fun initViewModel(
            mContext: Context,
            userDetailsProvider: IUserDetailsProvider,
            formObject: FormObject
        ): String {
            return FMSKitServices.getInstance().getUploadURL(
                Environment.current(), userDetailsProvider.userToken, formObject.id, null, null
            )
        }

        /**
         * A null text keeps whatever text the layout already holds, so only the colour changes.
         */
        private fun styleTextView(textView: TextView, textColor: Int, textViewText: String?) {
            textView.setTextColor(textColor)
            if (textViewText != null) {
                textView.text = textViewText
            }
        }

        /**
         * Registers an observer for the drawn bitmap before showing SignatureFragment, and
         * forwards each emitted bitmap to uploadSignatureBitmap.
         */
        private fun showSignatureDialog(fieldObject: FieldObject, bEB: BaseElementsBuilder) {
            bEB.signatureViewModel.itemSelectedEvent.observe(bEB.fragmentActivity) { renderedSignature ->
                uploadSignatureBitmap(
                    fieldObject, renderedSignature, bEB
                )
            }
            val fragment = SignatureFragment()
            fragment.show(bEB.fragmentActivity.supportFragmentManager, SignatureFragment.TAG)
        }

        /**
         * Starts the upload, then observes uploadEvent and updates the field and the submit button
         * for each state. The views are looked up through the field's tag in mContentLayout, so
         * that layout must already be attached there.
         */
        private fun uploadSignatureBitmap(
            fieldObject: FieldObject,
            renderedSignature: Bitmap,
            bEB: BaseElementsBuilder
        ) {
            bEB.signatureViewModel.uploadBitmap(renderedSignature)
            val signatureImageView =
                bEB.mContentLayout.findViewWithTag<LinearLayout>(fieldObject.tagLookupId)
                    .findViewById<ImageView>(R.id.signatureImageView)
            val signatureImageViewClear =
                bEB.mContentLayout.findViewWithTag<LinearLayout>(fieldObject.tagLookupId)
                    .findViewById<ImageView>(R.id.signatureImageViewClear)
            val signatureHolderPlaceholderTextView =
                bEB.mContentLayout.findViewWithTag<LinearLayout>(fieldObject.tagLookupId)
                    .findViewById<TextView>(R.id.signatureHolderPlaceholderTextView)
            // The submit button is looked up in the form wrapper rather than in the field, because
            // it is shared by the whole form and is disabled while an upload is loading.
            val submitButton = bEB.mFormContentWrapper.findViewById<TextView>(R.id.submitFormButton)

            bEB.signatureViewModel.uploadEvent.observe(bEB.fragmentActivity) { response ->
                val fileUrl =
                    bEB.mContentLayout.findViewWithTag<LinearLayout>(fieldObject.tagLookupId)
                        .findViewById<TextView>(R.id.fileUrl)
                // On success the returned data becomes fileUrl's text and the rendered bitmap is
                // shown. On error the field returns to its placeholder with an empty URL. In both
                // cases the submit button is re-enabled and gets the action colour back.
                when (response) {
                    is CallState.Success-> //Display the signature.
                    {
                        fileUrl.text = response.data
                        submitButton.isEnabled = true
                        submitButton.setBackgroundColor(FmsApplication.appearance().actionColor)
                        signatureImageView.setImageBitmap(renderedSignature)
                        signatureImageView.visibility = View.VISIBLE
                        signatureImageViewClear.visibility = View.VISIBLE
                        signatureHolderPlaceholderTextView.visibility = View.GONE
                    }
                    is CallState.Loading-> {
                        submitButton.setBackgroundColor(Color.GRAY)
                        submitButton.isEnabled = false
                    }
                    is CallState.Error-> {
                        fileUrl.text = ""
                        submitButton.isEnabled = true
                        submitButton.setBackgroundColor(FmsApplication.appearance().actionColor)
                        signatureImageView.setImageDrawable(null)
                        signatureImageView.visibility = View.GONE
                        signatureImageViewClear.visibility = View.GONE
                        signatureHolderPlaceholderTextView.visibility = View.VISIBLE
                    }
                }
                // onDismiss runs after every state, including Loading.
                bEB.signatureViewModel.onDismiss()
            }
        }

        private fun showBottomSheetSelectorForSignature(
            fieldObject: FieldObject,
            signatureFontChooser: TextInputEditText,
            signatureHolderPlaceholderTextView: TextView,
            signatureImageView: ImageView,
            signatureImageViewClear: ImageView,
            selectedFontStyleName: TextView,
            bEB: BaseElementsBuilder
        ) {
            // The selector only opens for fields whose type is DigitalSignature.
            if (fieldObject.type != KitUtils.FormFieldType.DigitalSignature) {
                return
            }
            val   objects: List<SignatureFontItem> = SignatureFontItem.availableFonts(bEB.mContext)

            val list: MutableList<BottomSheetSelectorItem<SignatureFontItem?>> = ArrayList(
                objects.size
            )
            for ((index, item) in objects.withIndex()) {
                // A row is marked as selected when it sits at the first stored answer index;
                // selectSignatureItem writes that index.
                val isSelected = fieldObject.answerIndices.isNotEmpty() && fieldObject.answerIndices[0] == index
                // Each row previews the chooser's current text, which is the trimmed name, in that
                // item's typeface.
                list.add(BottomSheetSelectorItem(signatureFontChooser.text.toString(), isSelected, item, item.typeface))
            }
            bEB.bottomSheetSelectorViewModel.initialize(list, fieldObject.combinedNamePlaceholder, false)

            (bEB.bottomSheetSelectorViewModel.itemSelectedEvent as LiveData<BottomSheetSelectorItem<SignatureFontItem?>>).observe(bEB.fragmentActivity) { item: BottomSheetSelectorItem<SignatureFontItem?> ->
                signatureImageView.visibility = View.GONE
                signatureImageViewClear.visibility = View.GONE
                signatureHolderPlaceholderTextView.visibility = View.VISIBLE
                // A new font discards any shown signature, since that image was rendered in the
                // previous typeface.
                selectSignatureItem(signatureFontChooser, fieldObject, item.value!!, bEB)
                selectedFontStyleName.text = item.value!!.name
            }

            // The selector fragment reads the list, title and flag placed in the view model above,
            // so initialize has to run before show.
            BottomSheetSelectorFragment<SignatureFontItem>().show(bEB.fragmentActivity.supportFragmentManager, "bottomSheetSelector")
        }

        /**
         * Sizes the bitmap to fit the text exactly. The baseline is minus the ascent, the width is
         * the measured text width rounded, and the height is the baseline plus the descent,
         * rounded. For example, an ascent of -80 and a descent of 20 give a baseline of 80 and a
         * height of int(100.5) = 100, and a measured width of 300.3 gives 300.
         */
        private fun textAsBitmap(
            text: String,
            textSizeDPs: Float,
            signatureFontChooser: TextInputEditText,
            bEB: BaseElementsBuilder
        ): Bitmap? {
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            textPaint.textSize = textSizeDPs
            // Taking the chooser's typeface makes the bitmap match the font last applied by
            // selectSignatureItem, or the initial dancing_script.
            textPaint.typeface = signatureFontChooser.typeface
            textPaint.color = ContextCompat.getColor(bEB.mContext, R.color.textColorLight)
            textPaint.textAlign = Paint.Align.LEFT
            val baseline = -textPaint.ascent() // ascent() is negative
            val width = (textPaint.measureText(text) + 0.5f).toInt()
            val height = (baseline + textPaint.descent() + 0.5f).toInt()
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap)
            // Drawing at x = 0 with left alignment and y = baseline puts the ascent at the top
            // edge and the descent at the bottom edge.
            canvas.drawText(text, 0f, baseline, textPaint)
            return bitmap
        }

        /**
         * Applies the picked typeface to the chooser and stores the typeface's string form as both
         * the answer and the answer name. The stored index is found by indexOf in a freshly
         * fetched font list; if indexOf returns -1, no row is marked as selected the next time the
         * selector opens.
         */
        private fun selectSignatureItem(
            signatureFontChooser: TextInputEditText,
            fieldObject: FieldObject,
            item: SignatureFontItem,
            bEB: BaseElementsBuilder
        ) {
            val typeface = item.typeface
            signatureFontChooser.typeface = typeface
            fieldObject.answer = typeface.toString()
            fieldObject.answerName = typeface.toString()
            fieldObject.answerIndices = arrayOf(
                SignatureFontItem.availableFonts(
                    bEB.mContext
                ).indexOf(item)
            )
        }
    }
}
