/*
 * Runs the order repository's redeem check as background work, succeeding once it reports redeemed
 * and otherwise asking WorkManager to retry until the attempt count passes ten.
 */
package com.app.tgtg.tasks

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.orders.OrderRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
class RedeemWorker @AssistedInject constructor(
        @Assisted context: Context,
        @Assisted workerParams: WorkerParameters,
        private val orderRepository: OrderRepository
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {

        val redeemed = orderRepository.redeemIfNeeded()
        return if (redeemed) {
            Result.success()
        } else if (runAttemptCount > 10) {
            Result.failure()
        } else {
            Result.retry()
        }
    }
}
