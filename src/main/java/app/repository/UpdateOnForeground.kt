/*
 * Invoking it just reloads startup data through the given repository.
 */
package app.repository

class UpdateOnForeground(private val repository: AppStartRepository) {
    suspend operator fun invoke() {
        repository.loadStartupData()
    }
}
