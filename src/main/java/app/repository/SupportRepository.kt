package app.repository

import api.ApiService

/** Requests to customer support, over the API client. */
class SupportRepository(private val apiService: ApiService)
