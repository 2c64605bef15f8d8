package screens

import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedViewModel
import data.Resource
import errors.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Loads the user's monthly savings through the user repository into the view model's
 * moneySaved; a failure goes to stateResult as an [ApiError]. Loading ends either way.
 * [continuation] is the caller's, unused.
 */
class LoadMoneySavedCoroutine(
    private val viewModel: MoneySavedViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = viewModel.userRepository.getMoneySaved()
            viewModel.moneySaved.value = Resource(response)
        } catch (e: Exception) {
            viewModel.stateResult.value = Resource(e as? ApiError ?: ApiError.Mapper.map(e) ?: ApiError.Generic)
        } finally {
            viewModel.loading.value = false
        }
    }
}
