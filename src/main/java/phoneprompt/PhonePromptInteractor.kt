package phoneprompt

import api.AuthService
import app.util.TokenUtil
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity
import extensions.isHttpError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Saves the phone number the user gives to their profile at the server. */
class PhonePromptInteractor(private val activity: PhonePromptActivity, val receiptId: String?) {

    /** False when the number could not be saved. */
    suspend fun savePhoneNumber(phoneNumber: String): Boolean = withContext(Dispatchers.IO) {
        val api = AuthService.instance!!.apiService
        try {
            TokenUtil.validateToken()
            val update = suspend { api.updateUser(api.getUser().copy(phoneNumber = phoneNumber)) }
            try {
                update()
            } catch (e: Exception) {
                if (e.isHttpError(401) && TokenUtil.refreshToken()) update() else throw e
            }
            true
        } catch (t: Throwable) {
            false
        }
    }
}
