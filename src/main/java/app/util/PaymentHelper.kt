package app.util

/** Helps the payment screen; the DI gives each payment view model its own. */
class PaymentHelper
