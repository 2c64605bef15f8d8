package app.repository

import api.ApiService

/** The manufacturers' items (parcels sent by post), over the API client. */
class ManufacturerRepository(private val apiService: ApiService)
