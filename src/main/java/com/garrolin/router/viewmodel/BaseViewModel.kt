/*
 * A plain ViewModel base that also implements IViewMode and adds no members.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel(), IViewMode {
}
