package com.app.tgtg.tasks

import android.app.job.JobParameters
import android.app.job.JobService
import util.ExceptionFormatter
import app.orders.OrderRepository
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import app.util.reportError
import tasks.CheckIfUnredeemedJobInjector

@AndroidEntryPoint
class CheckIfUnredeemedJob : JobService() {

    @Inject lateinit var orderRepository: OrderRepository

    override fun onCreate() {
        // Takes its fields from the app's service component before the job starts.
        (ServiceComponentManager(this).generatedComponent() as CheckIfUnredeemedJobInjector).injectCheckIfUnredeemedJob(this)
        super.onCreate()
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        val orderId = params?.extras?.getString("ORDER_ID")
        // A missing or empty ORDER_ID launches nothing, and the job reports finished.
        if (!orderId.isNullOrEmpty()) {
            GlobalScope.launch {
                try {
                    orderRepository.setOrderUnredeemed(orderId)
                } catch (e: Throwable) {
                    e.reportError()
                    Logger.logEvent(ExceptionFormatter.format(e, StringBuilder("UPDATE: exception  ")))
                    Logger.logEvent(ExceptionFormatter.format(e, StringBuilder("Exception Ignored (logged): ")))
                } finally {
                    jobFinished(params, false)
                }
            }
        }
        // With a check launched the job runs until that check calls jobFinished; with none it is
        // done at once.
        return !orderId.isNullOrEmpty()
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
