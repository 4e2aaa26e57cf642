package mb.android.kits.sccrm.directory.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json

/**
 * A person of the church directory: a row of the local database, read from the people of the
 * people/groups mux. A record with deleted set to 1 tells the sync to remove that person.
 */
@Entity(tableName = "person")
data class Person(
    var firstName: String = "",
    var preferredName: String = "",
    var lastName: String = "",
    @PrimaryKey @Json(name = "uid") var userId: Int = 0,
    var fid: Int = 0,
    var hasPicture: Boolean = false,
    var deleted: Int = 0,
    @Json(name = "email") var mail: String = "",
    @Json(name = "phone") var phoneCell: String = "",
    var phoneHome: String = "",
    var address: String = "",
    var city: String = "",
    var state: String = "",
    var zipcode: String = "",
    @Json(name = "birthday") var dateBirth: String = ""
)
