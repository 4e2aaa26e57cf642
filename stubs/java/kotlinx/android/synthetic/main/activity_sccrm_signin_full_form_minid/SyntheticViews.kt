// Stand-in for the view accessors that the Kotlin Android Extensions compiler plugin (Gradle-only,
// so not part of this Maven build) generated for layout activity_sccrm_signin_full_form_minid:
// one property per view id that SignInFullFormActivityMinId uses, looked up in the activity's
// content view. The types are the ones its code needs. A view missing from the layout throws
// NullPointerException on use, as it did with the plugin. genderSpinner is an AppCompatSpinner,
// which AppCompat inflates for a <Spinner> tag in an AppCompatActivity.
package kotlinx.android.synthetic.main.activity_sccrm_signin_full_form_minid

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import mb.android.kits.ministryid.R

val Activity.FirstNameTitle: TextView get() = findViewById<TextView>(R.id.FirstNameTitle)!!
val Activity.LastNameTitle: TextView get() = findViewById<TextView>(R.id.LastNameTitle)!!
val Activity.FirstNameInput: EditText get() = findViewById<EditText>(R.id.FirstNameInput)!!
val Activity.LastNameInput: EditText get() = findViewById<EditText>(R.id.LastNameInput)!!
val Activity.genderSpinner: AppCompatSpinner get() = findViewById<AppCompatSpinner>(R.id.genderSpinner)!!
val Activity.birthInput: EditText get() = findViewById<EditText>(R.id.birthInput)!!
val Activity.addressInput: EditText get() = findViewById<EditText>(R.id.addressInput)!!
val Activity.cityInput: EditText get() = findViewById<EditText>(R.id.cityInput)!!
val Activity.stateInput: EditText get() = findViewById<EditText>(R.id.stateInput)!!
val Activity.zipInput: EditText get() = findViewById<EditText>(R.id.zipInput)!!
val Activity.nextBtn: View get() = findViewById<View>(R.id.nextBtn)!!
val Activity.ministryone_close: View get() = findViewById<View>(R.id.ministryone_close)!!
