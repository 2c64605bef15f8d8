package base

import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedViewModel
import data.Resource
import errors.ApiError
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the user's total CO2e saved through the user repository into savedResponse; a failure
 * goes to errorState as an [ApiError]. Loading ends either way.
 */
class LoadCo2eSavedCoroutine(private val viewModel: Co2eSavedViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.savedResponse.value = Resource(viewModel.userRepository.getCo2eSaved())
        } catch (e: Exception) {
            viewModel.errorState.value = Resource(e as? ApiError ?: ApiError.Mapper.map(e) ?: ApiError.Generic)
        } finally {
            viewModel.loadingState.value = false
        }
    }
}
