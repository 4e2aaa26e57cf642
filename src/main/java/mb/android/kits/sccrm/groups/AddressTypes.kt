package mb.android.kits.sccrm.groups

/**
 * Where the group finder measures distances from: the church, the phone's location, or an
 * address the user typed.
 */
enum class AddressTypes {
    ChurchLocation,
    PhoneLocation,
    AddressLocation
}
