package mb.android.kits.sccrm

import android.app.Application
import mb.android.kits.sccrm.di.SccrmNetComponent
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.service.SimpleChurchService_MembersInjector

/**
 * The SCCRM kit's process-wide state: the app's Application and the kit's injection graph, both
 * handed over once by SccrmInjection.init from the app's onCreate, and the host the kit talks to.
 */
object SimpleChurchApplication {

    lateinit var application: Application
        private set

    lateinit var netComponent: SccrmNetComponent
        private set

    fun init(application: Application, netComponent: SccrmNetComponent) {
        this.application = application
        this.netComponent = netComponent
        // Dagger refuses to inject into Kotlin objects, so the graph only hands out the Retrofit
        // and the committed injector sets it.
        SimpleChurchService_MembersInjector.create { netComponent.retrofit() }
            .injectMembers(SimpleChurchService)
    }

    /**
     * Points SimpleChurchService at https://<domain>/ and stores the domain as SccrmSettings.domain.
     * A blank domain puts back the graph's Retrofit, whose placeholder host names no church.
     */
    fun newHostDomain(domain: String) {
        SccrmSettings.load(application).apply { this.domain = domain.trim(); save(application) }
        val retrofit = netComponent.retrofit()
        SimpleChurchService.setRetrofit(
            if (domain.isBlank()) retrofit
            else retrofit.newBuilder().baseUrl("https://${domain.trim()}/").build()
        )
    }
}
