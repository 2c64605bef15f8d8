package com.app.tgtg.services.user

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.repository.AppStartRepository
import app.repository.EventRepository
import app.repository.SupportRepository
import app.repository.UserRepository
import app.settings.AppSettings
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import java.net.HttpURLConnection

/**
 * Polls for the login that the user started by email: once the user opened the link in the mail,
 * the server answers with tokens, which are saved and the startup data loaded. The email comes in
 * the input data ("email"); the polling id too ("pollingId"), else the one the login saved.
 */
class AuthPolling(
    context: Context,
    workerParams: WorkerParameters,
    private val supportRepository: SupportRepository,
    private val userRepository: UserRepository,
    private val appStartRepository: AppStartRepository,
    private val eventRepository: EventRepository,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val email = inputData.getString(KEY_EMAIL) ?: return Result.failure()
        val pollingId = inputData.getString(KEY_POLLING_ID) ?: AppSettings.pollingId ?: return Result.failure()
        return try {
            val response = userRepository.apiService.authByRequestPollingId(AuthByRequestPollingIdRequest(email, pollingId))
            val body = response.body()
            when {
                !response.isSuccessful -> Result.failure()
                // 202: the link in the mail is not opened yet.
                response.code() == HttpURLConnection.HTTP_ACCEPTED || body == null -> Result.retry()
                else -> {
                    appStartRepository.saveLoginResponse(body)
                    AppSettings.settings.edit().remove("currentPollingId").apply()
                    Result.success()
                }
            }
        } catch (e: Exception) {
            if (runAttemptCount > MAX_ATTEMPTS) Result.failure() else Result.retry()
        }
    }

    companion object {
        const val KEY_EMAIL = "email"
        const val KEY_POLLING_ID = "pollingId"
        private const val MAX_ATTEMPTS = 10
    }
}
