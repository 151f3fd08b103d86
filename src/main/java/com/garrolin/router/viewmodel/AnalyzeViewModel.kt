/*
 * Keeps an AnalyzeRepository on top of BaseViewModel and adds no members.
 */
package com.garrolin.router.viewmodel

import com.garrolin.router.repository.AnalyzeRepository

class AnalyzeViewModel(
    private val repository: AnalyzeRepository
) : BaseViewModel() {
}
