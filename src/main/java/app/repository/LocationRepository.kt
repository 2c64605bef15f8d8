package app.repository

import api.ApiService

/** Places (searches by name, addresses of points), over the API client. */
class LocationRepository(private val apiService: ApiService)
