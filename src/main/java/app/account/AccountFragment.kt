package app.account

import app.repository.UserRepository
import base.BaseFragment

/** The account fragment; the DI gives it the user repository. */
class AccountFragment : BaseFragment() {
    lateinit var userRepository: UserRepository
}
