package app.repository

import api.ApiService

/** The app's configuration from the server, over the API client. */
class ConfigRepository(private val apiService: ApiService)
