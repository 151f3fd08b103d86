/*
 * An AndroidViewModel base that also implements IViewMode and adds no members.
 */
package com.garrolin.router.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseAppViewModel(app: Application) : AndroidViewModel(app), IViewMode {
}
