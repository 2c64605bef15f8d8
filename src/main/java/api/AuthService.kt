package api

import app.settings.AppSettings
import com.app.tgtg.model.remote.Server
import db.CountryInfo
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Builds the Retrofit client of [ApiService] for the current server: JSON through
 * kotlinx.serialization, the user's access token in the Authorization header except on calls
 * marked with the header "withoutAuthorization: true".
 */
class AuthService {

    val apiService: ApiService

    init {
        val server = currentServer ?: Server()
        currentServer = server
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                var request = chain.request()
                // The environment list has its own address, a setting of the app.
                val environmentList = AppSettings.settings.getString("environmentListUrl", null)
                if (environmentList != null && request.url.toString() == ENVIRONMENT_LIST_URL) {
                    request = request.newBuilder().url(environmentList.toHttpUrl()).build()
                }
                // The API server is a setting too: a client built before the server was switched
                // sends its calls to the server now set.
                val target = currentServer?.domain
                val url = request.url.toString()
                if (target != null && target != server.domain && url.startsWith(server.domain)) {
                    request = request.newBuilder().url((target + url.removePrefix(server.domain)).toHttpUrl()).build()
                }
                val builder = request.newBuilder()
                if (request.header("withoutAuthorization") != null) {
                    builder.removeHeader("withoutAuthorization")
                } else {
                    val token = CountryInfo.instance.accessToken
                        ?: AppSettings.settings.getString("accessToken", null)
                    if (token != null) builder.header("Authorization", "Bearer $token")
                }
                chain.proceed(builder.build())
            }
            .build()
        apiService = Retrofit.Builder()
            .baseUrl(server.domain)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ApiService::class.java)
    }

    companion object {
        const val ENVIRONMENT_LIST_URL = "https://meta.app.example/env/v1/list.json"

        val json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
            explicitNulls = false
        }

        /** Cleared when the server changes, so the next caller builds one for the new server. */
        var instance: AuthService? = null

        /** The server in use, at first the one the server switcher saved. */
        var currentServer: Server? = null
            get() = field ?: savedServer().also { field = it }

        /** The server that the server switcher saved under "currentServer", if any. */
        private fun savedServer(): Server? =
            AppSettings.settings.getString("currentServer", null)?.let { json.decodeFromString<Server>(it) }
    }
}
