package com.garrolin.router.ssh

/**
 * Outcome of SessionController.executeCommand, called on the controller's worker thread.
 */
interface ExecTaskCallbackHandler {
    /**
     * No session, or the command could not be run.
     */
    fun onFail()

    /**
     * The command ended: completeString ends with "exitStatus=<code>" (the output comes first
     * only when it was asked for).
     */
    fun onComplete(completeString: String?)
}
