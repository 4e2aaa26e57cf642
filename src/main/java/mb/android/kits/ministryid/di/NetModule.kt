/*
 * Dagger module that builds the shared networking stack: a Moshi instance, an OkHttp client with a
 * disk cache, timeouts and two interceptors, and a Retrofit built on top of them. Dagger matches
 * providers by type and qualifier. The "CONTEXT" interceptor, the "HTTP" logger, the Cache and the
 * Int timeout go into provideOkHttpClient, and its client plus the Moshi go into provideRetrofit.
 * Every binding is @Singleton, so each is built once per component.
 */
package mb.android.kits.ministryid.di

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module(includes = [AppModule::class])
class NetModule {

    private val contentType = "application/json".toMediaType()

    @Provides
    @Singleton
    @Named("HTTP")
    internal fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // At level NONE the interceptor passes every call through without logging any request or
        // response text.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE // http logging
        return httpLoggingInterceptor
    }

    @Singleton
    @Provides
    internal fun provideMoshi(): Moshi {
        // Registered so that every String read through this Moshi turns a JSON null into an empty
        // string, including properties of Kotlin classes handled by the reflective factory.
        return Moshi.Builder()
            .add(NULL_TO_EMPTY_STRING_ADAPTER) // json String 에서 null, 공백("") 처리를 위해 공통 설정
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    @Singleton
    @Provides
    internal fun provideRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit {
        // Retrofit tries converter factories in the order they are added, so String and primitive
        // bodies go to the scalars converter and everything else goes to Moshi. asLenient lets
        // Moshi accept loosely formed JSON.
        return Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .client(okHttpClient)
            .baseUrl("https://api-dev.example/")
            .build()
    }

    @Singleton
    @Provides
    internal fun provideOkHttpCache(application: Application): Cache {
        // Cache 설정
        // http cache 설정 25 x 1024 x 1024 = 25MB
        val cacheSize = (25 * 1024 * 1024).toLong()
        // 25 * 1024 * 1024 is 26,214,400 bytes, computed as an Int and then widened to Long.
        return Cache(application.cacheDir, cacheSize)
    }

    /**
     * The builder first passes through StubsUrl.apply and then gets the session interceptor ahead
     * of the logger. OkHttp runs application interceptors in that order, so the logger sees the
     * added header. The timeout, 15 from getTimeOut, applies separately to connect, read and
     * write.
     */
    @Singleton
    @Provides
    internal fun provideOkHttpClient(
        @Named("CONTEXT") sessionContextInterceptor: Interceptor,
        @Named("HTTP") httpLoggingInterceptor: HttpLoggingInterceptor,
        cache: Cache,
        timeout: Int
    ): OkHttpClient {
        // OkHttpClient 설정
        return RetrofitUrlManager
            .getInstance()
            .with(
                com.norrevex.fmskit.network.StubsUrl.apply(OkHttpClient.Builder())
                    .addInterceptor(sessionContextInterceptor)
                    .addInterceptor(httpLoggingInterceptor)
                    .cache(cache)
                    .connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
                    .readTimeout(timeout.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(timeout.toLong(), TimeUnit.SECONDS)
            ).build()
    }

    @Singleton
    @Provides
    internal fun providesConnectivityManager(app: Application): ConnectivityManager =
        app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * This is the only unqualified Int in the module, so Dagger injects it as
     * provideOkHttpClient's timeout, in seconds.
     */
    @Singleton
    @Provides
    internal fun getTimeOut(): Int = 15 //15초

    @Singleton
    @Provides
    @Named("CONTEXT")
    internal fun provideSessionContextInterceptor() : Interceptor {
        // header replaces any existing X-SessionContext value instead of adding a second one.
        // Method and body are copied from the original request, so only the header changes.
        return Interceptor { chain ->
            val original = chain.request()
            val originalBody = original.body

            //add header data
            val request = original.newBuilder()
                .header("X-SessionContext","ChMS")
                .method(original.method, originalBody)
                .build()

            return@Interceptor chain.proceed(request)
        }
    }

    /**
     * If the next token is null, the adapter consumes it and returns "", so {"name":null} gives
     * "". Otherwise nextString reads the value, and it also accepts a number token as text.
     */
    object NULL_TO_EMPTY_STRING_ADAPTER {
        @FromJson
        fun fromJson(reader: JsonReader): String = if (reader.peek() != JsonReader.Token.NULL) //fromJson null, "" 처리
            reader.nextString() else {
            reader.nextNull<Unit>()
            ""
        }
    }
}
