/*
 * Provides an Android account authenticator that answers token requests from tokens already stored
 * by AccountManager and otherwise sends the caller to a phone login screen. getAuthToken peeks at
 * the stored token and, on a miss, reuses addAccount, whose result is a bundle carrying an intent
 * for LoginPhoneActivity. Editing, confirming and updating credentials, token labels and feature
 * checks all return null.
 */
package account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.raldarex.foxscan.phone.activity.LoginPhoneActivity

class AccountAuthenticator(private val context: Context) :
    AbstractAccountAuthenticator(context) {
    companion object {
        const val ACCOUNT_TYPE = "com.raldarex.account"
        /**
         * Extra key under which addAccount marks the login intent as a new-account request; it is
         * always set to true.
         */
        const val NEW_ACCOUNT_EXTRA = "NewAccount"

        fun getAccountType() = ACCOUNT_TYPE
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?) =
        null

    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle? {
        val bundle = Bundle()
        val intent = Intent(context, LoginPhoneActivity::class.java).apply {
            putExtra("accountType", accountType)
            putExtra(NEW_ACCOUNT_EXTRA, true)
            putExtra("authenticator_types", authTokenType)
            // The caller's response object travels with the intent, so the launched screen has the
            // handle needed to report a result back to AccountManager.
            putExtra("accountAuthenticatorResponse", response)
            // The intent holds its own empty user-data bundle, separate from the one returned.
            putExtra("userdata", Bundle())
        }
        // A bundle holding only an intent, with no account data, tells AccountManager that the
        // request needs user interaction.
        bundle.putParcelable("intent", intent)
        return bundle
    }

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        options: Bundle?
    ) = null

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? {
        // peekAuthToken reads only the stored token and does not call back into this
        // authenticator, so this lookup cannot recurse into getAuthToken.
        val authToken: String? =
            AccountManager.get(context).peekAuthToken(account, authTokenType)
        // Both a null and an empty token count as a miss.
        if (!authToken.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account?.name)
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account?.type)
            bundle.putString(AccountManager.KEY_AUTHTOKEN, authToken)
            return bundle
        }
        // On a miss, the account's own type is passed on and requiredFeatures is dropped, so the
        // caller gets the same login intent as when adding an account; a null account gives a null
        // type.
        return addAccount(response, account?.type, authTokenType, null, options)
    }

    override fun getAuthTokenLabel(authTokenType: String?) = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ) = null

    override fun hasFeatures(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        features: Array<out String>?
    ) = null

}
