/*
 * Requests a data takeout and reports the outcome in a dialog on the host's scope. On success the
 * dialog offers to open the returned URL; on failure the message and buttons depend on which
 * exception was caught. Three exception types are caught, and each builds its own dialog; any
 * other exception propagates to the caller. Only serialization failures, connection failures and
 * unrecognized takeout errors are passed to ErrorReporter.
 */
package app.shortcuts

import android.view.View
import dralalio.launcher.R
import dralalio.launcher.util.ServerConnectionException
import kotlinx.serialization.SerializationException

suspend fun takeoutRequest(api: TakeoutApi, host: DialogHost, view: View) {
    try {
        // The dialog is built only after this call returns, so a failed request never shows the
        // success dialog.
        val response = api.requestData()
        val url = response.url

        host.scope.showDialog {
            setTitle(R.string.analytics_request_data_successful_title)
            setMessage(R.string.analytics_request_data_successful_summary)
            addButton(
                text = R.string.button_open_link,
                action = OpenLinkAction(url)
            )

            setNegativeButton(R.string.button_cancel, null)
        }

    } catch (e: TakeoutApi.TakeoutException) {
        host.scope.showDialog {
            setTitle(R.string.analytics_request_data)

            // Branches on the position of the error type in its enum
            when (e.error.type.ordinal) {
                4 -> {
                    setMessage(R.string.analytics_request_clock_not_in_sync)
                    addButton(
                        text = R.string.analytics_request_open_clock_settings,
                        action = OpenClockSettingsAction()
                    )
                    setNegativeButton(R.string.button_cancel, null)
                }

                5 -> {
                    setMessage(R.string.analytics_request_data_nothing_processed)
                    addButton(text = R.string.button_okay)
                }

                else -> {
                    // Only positions other than 4 and 5 reach ErrorReporter; those two are shown
                    // to the user without being reported.
                    ErrorReporter.report(e)
                    setMessage(R.string.error_unknown)
                    addButton(text = R.string.button_okay)
                }
            }
        }

    } catch (e: SerializationException) {
        ErrorReporter.report(e)

        host.scope.showDialog {
            setTitle(R.string.analytics_request_data)

            setMessage(R.string.error_unknown)
            addButton(text = R.string.button_okay)
        }

    } catch (e: ServerConnectionException) {
        ErrorReporter.report(e)

        host.scope.showDialog {
            setTitle(R.string.analytics_request_data)

            // Network availability is checked first, so when the device is offline the no-network
            // message is shown even if serverError is true.
            val errorMessage = when {
                !api.state.isNetworkAvailable() -> R.string.error_no_network
                e.serverError -> R.string.error_no_server_connection
                else -> R.string.error_unknown
            }

            setMessage(errorMessage)

            // Retry is offered only with the no-network message; server and unknown errors get a
            // single OK button.
            if (errorMessage == R.string.error_no_network) {
                addButton(
                    text = R.string.error_no_network_button,
                    action = RetryNetworkAction(api)
                )
                setNegativeButton(R.string.button_cancel, null)
            } else {
                addButton(text = R.string.button_okay)
            }
        }
    }
}
