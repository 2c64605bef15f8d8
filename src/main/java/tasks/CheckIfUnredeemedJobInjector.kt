package tasks

import com.app.tgtg.tasks.CheckIfUnredeemedJob

/** The service component's injector for the job that marks an order unredeemed. */
interface CheckIfUnredeemedJobInjector {
    fun injectCheckIfUnredeemedJob(v: CheckIfUnredeemedJob)
}
