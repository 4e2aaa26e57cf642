// Stand-in for the view accessors that the Kotlin Android Extensions compiler plugin (Gradle-only,
// so not part of this Maven build) generated for layout activity_sccrm_signin_with_credentials:
// one property per view id that SignInWithCredentialsActivity uses, looked up in the activity's
// content view. The types are the ones its code needs. A view missing from the layout throws
// NullPointerException on use, as it did with the plugin.
package kotlinx.android.synthetic.main.activity_sccrm_signin_with_credentials

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.norrevex.genesisapp.R

val Activity.description: TextView get() = findViewById<TextView>(R.id.description)!!
val Activity.emailInput: EditText get() = findViewById<EditText>(R.id.emailInput)!!
val Activity.passwordInput: EditText get() = findViewById<EditText>(R.id.passwordInput)!!
val Activity.nextBtn: View get() = findViewById<View>(R.id.nextBtn)!!
val Activity.loginWithMinistryIdBtn: View get() = findViewById<View>(R.id.loginWithMinistryIdBtn)!!
val Activity.passwordResetButton: View get() = findViewById<View>(R.id.passwordResetButton)!!
val Activity.ministryone_back: View get() = findViewById<View>(R.id.ministryone_back)!!
val Activity.ministryone_close: View get() = findViewById<View>(R.id.ministryone_close)!!
