package app.repository

/**
 * Reloads startup data on every call; nothing is cached here.
 */
class UpdateOnForegroundLambda(private val repository: AppStartRepository) {
    suspend operator fun invoke() {
        repository.loadStartupData()
    }
}
