/*
 * Builds its whole layout in code: the drawing pad sits above a row with the clear button and an
 * OK button that fills the rest of the width. OK turns the pad into a bitmap. A drawn signature
 * goes to selectSignature, an empty pad goes to onDismiss, and the dialog closes either way.
 */
package com.norrevex.fmskit.list

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.norrevex.FmsApplication
import com.norrevex.fmskit.R

/**
 * A dialog to draw a signature with a finger. OK hands the drawing to the activity's
 * SignatureViewModel (itemSelectedEvent); the close button wipes the pad.
 */
internal class SignatureFragment : DialogFragment() {

    /**
     * Lazy, so the activity is looked up only on first use, from a click or a cancel, while the
     * fragment is attached. It is the same instance the form builder obtains for that activity.
     */
    private val viewModel: SignatureViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SignatureViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val pad = SignaturePadView(context)
        val clear = ImageButton(context).apply {
            setImageResource(R.drawable.ic_close)
            setOnClickListener { pad.clear() }
        }
        val done = Button(context).apply {
            setText(android.R.string.ok)
            setBackgroundColor(FmsApplication.appearance().actionColor)
            setTextColor(FmsApplication.appearance().mainButtonTextColor)
            setOnClickListener {
                val signature = pad.toBitmap()
                // A pad with no strokes, or one not yet measured, gives null, which is treated
                // like a cancel.
                if (signature != null) viewModel.selectSignature(signature) else viewModel.onDismiss()
                dismiss()
            }
        }
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(clear)
            // Zero width with weight 1 lets OK take all the width the clear button leaves.
            addView(done, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        // 200 dp in pixels, e.g. 600 at density 3.0.
        val padHeight = (200 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(FmsApplication.appearance().backgroundColor)
            addView(pad, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padHeight))
            addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Back press or an outside tap: nothing is handed over.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onDismiss()
    }

    /**
     * Records finger strokes as one path, drawn in the signature ink colour on the light
     * background (as typed signatures are).
     */
    private class SignaturePadView(context: Context) : View(context) {
        private val path = Path()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.textColorLight)
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            // 4 dp wide, so the line looks the same thickness across screen densities.
            strokeWidth = 4 * context.resources.displayMetrics.density
        }

        init {
            setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundColorLight))
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                // Each finger-down starts a new subpath, so separate strokes are not joined by a
                // line.
                MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> path.lineTo(event.x, event.y)
            }
            invalidate()
            // Claiming the down event is what makes the view receive the move and up events that
            // follow.
            return true
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawPath(path, paint)
        }

        fun clear() {
            path.reset()
            invalidate()
        }

        /**
         * The strokes on a transparent bitmap of the pad's size; null when nothing was drawn.
         */
        fun toBitmap(): Bitmap? {
            // Bitmap.createBitmap rejects a zero width or height, so a pad that has not been laid
            // out returns null, like an empty one.
            if (path.isEmpty || width == 0 || height == 0) return null
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // No background is drawn, so only the strokes are opaque.
            Canvas(bitmap).drawPath(path, paint)
            return bitmap
        }
    }

    companion object {
        const val TAG = "signatureFragment"
    }
}
