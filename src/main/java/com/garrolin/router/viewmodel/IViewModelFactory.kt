/*
 * Ties a ViewModelProvider.Factory to one ViewModel type so the provider helpers can accept a
 * typed factory.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

interface IViewModelFactory<VM : ViewModel> : ViewModelProvider.Factory { //定义一个工厂类的接口
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM
}
