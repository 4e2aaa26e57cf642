/*
 * Decodes and encodes one content entry of a page's content section with a hand-written
 * kotlinx.serialization serializer for Content. The descriptor lists 33 optional elements in a
 * fixed order. childSerializers gives one serializer per element in that same order. deserialize
 * reads elements by those indices into locals that start at the constructor defaults, then builds
 * the Content. Decoding takes one of two paths: a sequential read of indices 0 through 32, or a
 * loop that asks the decoder for the next index until it reports completion. Encoding opens the
 * structure, passes the value to Content.`write$Self`, then closes the structure, so the
 * descriptor, the child serializers and both decode paths must keep one index order.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.KSerializer

// This file shows part of the class ConfigV3Response: the serializer for the
// content entries of a page's content section, with its decoding and encoding.
// Members used here but declared in other parts:
//   fun `write$Self`(self: Content, output: CompositeEncoder, serialDesc: SerialDescriptor)
//   class Tab
@Serializable
data class ConfigV3Response(
    val campus: Campus = Campus(),
    val config: Config,
    val campuses: FullCampuses,
    val deviceGroups: List<DeviceGroup>,
    val language: String,
    val languageFilename: String,
    val menu: List<ConfigMenu> = listOf(),
    val tabTypes: TabTypes = TabTypes(),
    val pages: List<Page> = listOf(),
    val pushToken: PushToken,
    val things: Things = Things()
){
    /**
     * Page of the configuration. backgroundImage, id, parentId and pinSignupForm have no default,
     * so every construction must supply them, even though three of them are nullable. The
     * remaining properties fall back to an empty list, false or 0.
     */
    @Serializable
    data class Page(
        val backgroundImage: String?,
        val contentSections: List<ContentSection> = listOf(),
        val enabled: Boolean = false,
        val id: String,
        val pageType: Int = 0,
        val parentId: String?,
        val pinSignupForm: String?,
        val showHeaderProfilePic: Boolean = false,
        val sort: Int = 0
    ){
        /**
         * Section within a page. id is its only property without a default, and contents holds the
         * Content entries that ContentSerializer reads and writes.
         */
        @Serializable
        data class ContentSection(
            val contents: List<Content> = listOf(),
            val enabled: Boolean = false,
            val id: String,
            val sort: Int = 0
        ){
            /**
             * Content entry in which every property has a default, so each descriptor element can
             * be marked optional and deserialize can start each local from the same value. Only
             * featuredId and tapDestination are nullable; the rest default to an empty string, an
             * empty list, false or 0.
             */
            @Serializable
            data class Content(
                val calendarFeeds: List<String> = listOf(),
                val chmsFeedsEnabled: Boolean = false,
                val icalFeedUrl: String = "",
                val showFeatured: Boolean = false,
                val featuredType: Int = 0,
                val layoutType: Int = 0,
                val featuredId: String? = null,
                val enabled: Boolean = false,
                val id: String = "",
                val contentType: Int = 0,
                val displayOrder: Int = 0,
                val tapType: Int = 0,
                val tapDestination: String? = null,
                val formCategoryId: String = "",
                val tabs: List<Tab> = listOf(),
                val specialDonationCategoryId: String = "",
                val videoUrl: String = "",
                val isFullWidth: Boolean = false,
                val appearanceType: Int = 0,
                val contentAlign: Int = 0,
                val text: String = "",
                val headerSize: Int = 0,
                val headerText: String = "",
                val headerTextColor: Int = 0,
                val subheaderText: String = "",
                val subheaderTextColor: Int = 0,
                val textColor: Int = 0,
                val imageUrl: String = "",
                val thumbnailImage: String = "",
                val cropStyle: Int = 0,
                val bannerText: String = "",
                val bannerTextColor: String = "",
                val bannerOverlayColor: Int = 0
            ){
                // Companion that nests ContentSerializer. Content carries @Serializable without
                // naming a custom serializer, so this object is used only where it is named and
                // passed explicitly.
                companion object {
                    /**
                     * GeneratedSerializer is part of kotlinx.serialization's internal API, and
                     * calls such as decodeSequentially are marked experimental, hence both
                     * opt-ins.
                     */
                    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
                    object ContentSerializer: GeneratedSerializer<Content> {
                        /**
                         * The serial name is the full nested class path. The elements get indices
                         * 0 to 32 in declaration order, and deserialize matches on those indices,
                         * so inserting an element anywhere but the end shifts every later index in
                         * childSerializers and in both decode paths.
                         */
                        override val descriptor: SerialDescriptor =
                            buildClassSerialDescriptor("mb.android.kits.kmm.shared.config.ConfigV3Response.Page.ContentSection.Content") {
                                // isOptional = true lets a format accept input that leaves this
                                // element out; deserialize covers that case by keeping the local's
                                // default, here an empty list.
                                element<List<String>>("calendarFeeds", isOptional = true)
                                element<Boolean>("chmsFeedsEnabled", isOptional = true)
                                element<String>("icalFeedUrl", isOptional = true)
                                element<Boolean>("showFeatured", isOptional = true)
                                element<Int>("featuredType", isOptional = true)
                                element<Int>("layoutType", isOptional = true)
                                // The String? type builds a nullable element descriptor, which
                                // matches the nullable child serializer at index 6 and the
                                // nullable decode call for featuredId.
                                element<String?>("featuredId", isOptional = true)
                                element<Boolean>("enabled", isOptional = true)
                                // id is optional like every other element, so an entry whose input
                                // has no id decodes with the empty string.
                                element<String>("id", isOptional = true)
                                element<Int>("contentType", isOptional = true)
                                element<Int>("displayOrder", isOptional = true)
                                element<Int>("tapType", isOptional = true)
                                // Index 12, the second and last nullable element, paired with the
                                // nullable serializer and the nullable decode for tapDestination.
                                element<String?>("tapDestination", isOptional = true)
                                element<String>("formCategoryId", isOptional = true)
                                // element<List<Tab>> looks up Tab's serializer when the descriptor
                                // is built, so Tab must be serializable for this object to
                                // initialise.
                                element<List<Tab>>("tabs", isOptional = true)
                                element<String>("specialDonationCategoryId", isOptional = true)
                                element<String>("videoUrl", isOptional = true)
                                element<Boolean>("isFullWidth", isOptional = true)
                                element<Int>("appearanceType", isOptional = true)
                                element<Int>("contentAlign", isOptional = true)
                                element<String>("text", isOptional = true)
                                element<Int>("headerSize", isOptional = true)
                                element<String>("headerText", isOptional = true)
                                element<Int>("headerTextColor", isOptional = true)
                                element<String>("subheaderText", isOptional = true)
                                element<Int>("subheaderTextColor", isOptional = true)
                                element<Int>("textColor", isOptional = true)
                                element<String>("imageUrl", isOptional = true)
                                element<String>("thumbnailImage", isOptional = true)
                                element<Int>("cropStyle", isOptional = true)
                                element<String>("bannerText", isOptional = true)
                                element<String>("bannerTextColor", isOptional = true)
                                // Last element, index 32. The element count here must equal the
                                // size of childSerializers and must be one more than the highest
                                // index the decode loop accepts.
                                element<Int>("bannerOverlayColor", isOptional = true)
                            }

                        /**
                         * Returns one serializer per descriptor element, position by position.
                         * Entries 6 and 12 are nullable to match featuredId and tapDestination,
                         * entry 0 serializes a list of strings, and entry 14 serializes a list of
                         * Tab through Tab's serializer.
                         */
                        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                            ListSerializer(String.serializer()),
                            Boolean.serializer(),
                            String.serializer(),
                            Boolean.serializer(),
                            Int.serializer(),
                            Int.serializer(),
                            String.serializer().nullable,
                            Boolean.serializer(),
                            String.serializer(),
                            Int.serializer(),
                            Int.serializer(),
                            Int.serializer(),
                            String.serializer().nullable,
                            String.serializer(),
                            ListSerializer(Tab.serializer()),
                            String.serializer(),
                            String.serializer(),
                            Boolean.serializer(),
                            Int.serializer(),
                            Int.serializer(),
                            String.serializer(),
                            Int.serializer(),
                            String.serializer(),
                            Int.serializer(),
                            String.serializer(),
                            Int.serializer(),
                            Int.serializer(),
                            String.serializer(),
                            String.serializer(),
                            Int.serializer(),
                            String.serializer(),
                            String.serializer(),
                            Int.serializer()
                        )

                        /**
                         * Reads one Content. It opens the structure, fills the locals either in
                         * sequence or by reported index, closes the structure, then passes every
                         * local to the constructor. For example, JSON input holding only id and
                         * tapType 2 makes the decoder report index 8, then 11, then DECODE_DONE.
                         * The result has that id and tapType 2, and every other property keeps its
                         * default.
                         */
                        override fun deserialize(decoder: Decoder): Content {
                            // The composite decoder is named output here. Every element read and
                            // the closing endStructure go through it, and it is opened with this
                            // same descriptor so that indices resolve against the 33 elements.
                            val output = decoder.beginStructure(descriptor)
                            // Elements absent from the input keep these default values.
                            var calendarFeeds: List<String> = listOf()
                            // Each local below repeats the matching constructor default; if a
                            // default changes in Content, it must change here too, or absent
                            // elements would decode differently from a plain constructor call.
                            var chmsFeedsEnabled: Boolean = false
                            var icalFeedUrl: String = ""
                            var showFeatured: Boolean = false
                            var featuredType: Int = 0
                            var layoutType: Int = 0
                            // featuredId and tapDestination are the only locals that start at
                            // null.
                            var featuredId: String? = null
                            var enabled: Boolean = false
                            var id: String = ""
                            var contentType: Int = 0
                            var displayOrder: Int = 0
                            var tapType: Int = 0
                            var tapDestination: String? = null
                            var formCategoryId: String = ""
                            // tabs starts as an empty list; on the loop path this list is passed
                            // back as the previous value when index 14 arrives.
                            var tabs: List<Tab> = listOf()
                            var specialDonationCategoryId: String = ""
                            var videoUrl: String = ""
                            var isFullWidth: Boolean = false
                            var appearanceType: Int = 0
                            var contentAlign: Int = 0
                            var text: String = ""
                            var headerSize: Int = 0
                            var headerText: String = ""
                            var headerTextColor: Int = 0
                            var subheaderText: String = ""
                            var subheaderTextColor: Int = 0
                            var textColor: Int = 0
                            var imageUrl: String = ""
                            var thumbnailImage: String = ""
                            var cropStyle: Int = 0
                            var bannerText: String = ""
                            var bannerTextColor: String = ""
                            // With all 33 locals seeded, input that reports no elements at all
                            // still produces a complete Content.
                            var bannerOverlayColor: Int = 0

                            // decodeSequentially returns true only for decoders that promise every
                            // element, in index order, with none missing. This branch therefore
                            // reads all 33 elements without asking for indices, while decoders
                            // that return false, such as JSON's, take the loop below.
                            if (output.decodeSequentially()) {
                                // This path has no earlier value, so null is passed as the
                                // previous value to every serializable element read.
                                calendarFeeds = output.decodeSerializableElement(descriptor, 0, ListSerializer(String.serializer()), null)
                                chmsFeedsEnabled = output.decodeBooleanElement(descriptor, 1)
                                icalFeedUrl = output.decodeStringElement(descriptor, 2)
                                showFeatured = output.decodeBooleanElement(descriptor, 3)
                                featuredType = output.decodeIntElement(descriptor, 4)
                                layoutType = output.decodeIntElement(descriptor, 5)
                                // A nullable read, so input holding null leaves featuredId null
                                // instead of failing.
                                featuredId= output.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
                                enabled = output.decodeBooleanElement(descriptor, 7)
                                id = output.decodeStringElement(descriptor, 8)
                                contentType = output.decodeIntElement(descriptor, 9)
                                displayOrder = output.decodeIntElement(descriptor, 10)
                                tapType = output.decodeIntElement(descriptor, 11)
                                tapDestination = output.decodeNullableSerializableElement(descriptor, 12, String.serializer(), null)
                                formCategoryId = output.decodeStringElement(descriptor, 13)
                                // The tabs list is decoded with a fresh ListSerializer over Tab's
                                // serializer, the same pairing declared at index 14 in
                                // childSerializers.
                                tabs = output.decodeSerializableElement(descriptor, 14, ListSerializer(Tab.serializer()), null)
                                specialDonationCategoryId = output.decodeStringElement(descriptor, 15)
                                videoUrl = output.decodeStringElement(descriptor, 16)
                                isFullWidth = output.decodeBooleanElement(descriptor, 17)
                                appearanceType =  output.decodeIntElement(descriptor, 18)
                                contentAlign = output.decodeIntElement(descriptor,19)
                                text = output.decodeStringElement(descriptor,20)
                                headerSize = output.decodeIntElement(descriptor,21)
                                headerText = output.decodeStringElement(descriptor,22)
                                headerTextColor = output.decodeIntElement(descriptor,23)
                                subheaderText = output.decodeStringElement(descriptor,24)
                                subheaderTextColor = output.decodeIntElement(descriptor,25)
                                textColor = output.decodeIntElement(descriptor,26)
                                imageUrl = output.decodeStringElement(descriptor,27)
                                thumbnailImage = output.decodeStringElement(descriptor,28)
                                cropStyle = output.decodeIntElement(descriptor,29)
                                bannerText = output.decodeStringElement(descriptor,30)
                                bannerTextColor = output.decodeStringElement(descriptor,31)
                                // Reading stops at index 32, so the sequential path reads exactly
                                // the descriptor's element count, one call per element.
                                bannerOverlayColor = output.decodeIntElement(descriptor,32)
                            } else {
                                // On this path the decoder names each element in whatever order
                                // the input has it, and any element it never names keeps its
                                // seeded default.
                                loop@ while (true) {
                                    // decodeElementIndex returns either a descriptor index or
                                    // DECODE_DONE. Any other value reaches the else branch and
                                    // throws UnknownFieldException with that value, so nothing is
                                    // built from such input.
                                    when (val i = output.decodeElementIndex(descriptor)) {
                                        // The label ties this break to the while loop, and
                                        // reaching DECODE_DONE is the only normal way out of it.
                                        CompositeDecoder.DECODE_DONE -> break@loop
                                        // The list decoded so far is passed as the previous value,
                                        // so a repeated key hands the format what was already
                                        // read. Whether the format merges or replaces that list is
                                        // up to the format.
                                        0 -> calendarFeeds = output.decodeSerializableElement(descriptor, 0, ListSerializer(String.serializer()), calendarFeeds)
                                        // Primitive reads overwrite the local, so if the same
                                        // element appears twice the last value wins.
                                        1 -> chmsFeedsEnabled = output.decodeBooleanElement(descriptor, 1)
                                        2 -> icalFeedUrl = output.decodeStringElement(descriptor, 2)
                                        3 -> showFeatured = output.decodeBooleanElement(descriptor, 3)
                                        4 -> featuredType = output.decodeIntElement(descriptor, 4)
                                        5 -> layoutType = output.decodeIntElement(descriptor, 5)
                                        // Input null keeps featuredId null, and a string replaces
                                        // it. The current value goes in as the previous value, as
                                        // it does for the other serializable elements.
                                        6 -> featuredId= output.decodeNullableSerializableElement(descriptor, 6, String.serializer(), featuredId)
                                        7 -> enabled = output.decodeBooleanElement(descriptor, 7)
                                        8 -> id = output.decodeStringElement(descriptor, 8)
                                        9 -> contentType = output.decodeIntElement(descriptor, 9)
                                        10 -> displayOrder = output.decodeIntElement(descriptor, 10)
                                        11 -> tapType = output.decodeIntElement(descriptor, 11)
                                        // Same nullable handling as index 6, applied to
                                        // tapDestination.
                                        12 -> tapDestination = output.decodeNullableSerializableElement(descriptor, 12, String.serializer(), tapDestination)
                                        13 -> formCategoryId = output.decodeStringElement(descriptor, 13)
                                        // As with index 0, the tabs list read so far is offered as
                                        // the previous value.
                                        14 -> tabs = output.decodeSerializableElement(descriptor, 14, ListSerializer(Tab.serializer()), tabs)
                                        15 -> specialDonationCategoryId = output.decodeStringElement(descriptor, 15)
                                        16 -> videoUrl = output.decodeStringElement(descriptor, 16)
                                        17 -> isFullWidth = output.decodeBooleanElement(descriptor, 17)
                                        18 -> appearanceType =  output.decodeIntElement(descriptor, 18)
                                        19 -> contentAlign = output.decodeIntElement(descriptor,19)
                                        20 -> text = output.decodeStringElement(descriptor,20)
                                        21 -> headerSize = output.decodeIntElement(descriptor,21)
                                        22 -> headerText = output.decodeStringElement(descriptor,22)
                                        23 -> headerTextColor = output.decodeIntElement(descriptor,23)
                                        24 -> subheaderText = output.decodeStringElement(descriptor,24)
                                        25 -> subheaderTextColor = output.decodeIntElement(descriptor,25)
                                        26 -> textColor = output.decodeIntElement(descriptor,26)
                                        27 -> imageUrl = output.decodeStringElement(descriptor,27)
                                        28 -> thumbnailImage = output.decodeStringElement(descriptor,28)
                                        29 -> cropStyle = output.decodeIntElement(descriptor,29)
                                        30 -> bannerText = output.decodeStringElement(descriptor,30)
                                        31 -> bannerTextColor = output.decodeStringElement(descriptor,31)
                                        // Index 32 is the highest accepted, so adding an element
                                        // means adding a branch here, a line on the sequential
                                        // path, a descriptor element and a child serializer, all
                                        // with the same index.
                                        32 -> bannerOverlayColor = output.decodeIntElement(descriptor,32)
                                        else -> throw UnknownFieldException(i)
                                    }
                                }
                            }

                            // Closes the structure only after every element has been read, so the
                            // decoder can check the end of the object. This call is skipped if any
                            // read above throws.
                            output.endStructure(descriptor)

                            // All 33 locals go in as named arguments, so the mapping does not
                            // depend on the order of the constructor parameters.
                            return Content(
                                calendarFeeds = calendarFeeds,
                                chmsFeedsEnabled = chmsFeedsEnabled,
                                icalFeedUrl = icalFeedUrl,
                                showFeatured = showFeatured,
                                featuredType = featuredType,
                                layoutType = layoutType,
                                featuredId = featuredId,
                                enabled =  enabled,
                                id =  id,
                                contentType = contentType,
                                displayOrder = displayOrder,
                                tapType = tapType,
                                tapDestination = tapDestination,
                                formCategoryId = formCategoryId,
                                tabs = tabs,
                                specialDonationCategoryId = specialDonationCategoryId,
                                videoUrl = videoUrl,
                                isFullWidth = isFullWidth,
                                appearanceType =  appearanceType,
                                contentAlign = contentAlign,
                                text = text,
                                headerSize = headerSize,
                                headerText = headerText,
                                headerTextColor = headerTextColor,
                                subheaderText = subheaderText,
                                subheaderTextColor = subheaderTextColor,
                                textColor = textColor,
                                imageUrl = imageUrl ,
                                thumbnailImage = thumbnailImage ,
                                cropStyle = cropStyle,
                                bannerText = bannerText,
                                bannerTextColor = bannerTextColor,
                                bannerOverlayColor = bannerOverlayColor
                            )
                        }

                        /**
                         * Writes one Content as a single structure. It opens the structure with
                         * the descriptor deserialize uses, hands the value, the composite encoder
                         * and that descriptor to Content.`write$Self`, and then ends the
                         * structure. Writes made through the composite encoder must fall between
                         * beginStructure and endStructure.
                         */
                        override fun serialize(encoder: Encoder, value: Content) {

                            // Every element write for this value goes through this composite
                            // encoder, which stays open until endStructure below.
                            val compositeOutput = encoder.beginStructure(descriptor)
                            with(value){
                                // Which elements are emitted, and under which conditions, is
                                // decided inside Content.`write$Self`, not in this object.
                                Content.`write$Self`(value, compositeOutput, descriptor)
                            }
                            // Ends the structure opened above with the same descriptor, after
                            // `write$Self` returns.
                            compositeOutput.endStructure(descriptor)
                        }
                    }
                }
            }
        }
    }
}
