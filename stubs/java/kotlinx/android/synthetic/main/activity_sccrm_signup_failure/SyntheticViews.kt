// Stand-in for the view accessors that the Kotlin Android Extensions compiler plugin (Gradle-only,
// so not part of this Maven build) generated for layout activity_sccrm_signup_failure: one
// property per view id that SignUpFailure uses, looked up in the activity's content view. The
// types are the ones its code needs. A view missing from the layout throws NullPointerException on
// use, as it did with the plugin.
package kotlinx.android.synthetic.main.activity_sccrm_signup_failure

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norrevex.genesisapp.R

val Activity.churchImage: ImageView get() = findViewById<ImageView>(R.id.churchImage)!!
val Activity.description: TextView get() = findViewById<TextView>(R.id.description)!!
val Activity.closeBtn: View get() = findViewById<View>(R.id.closeBtn)!!
val Activity.credentialsBtn: View get() = findViewById<View>(R.id.credentialsBtn)!!
val Activity.ministryone_close: View get() = findViewById<View>(R.id.ministryone_close)!!
