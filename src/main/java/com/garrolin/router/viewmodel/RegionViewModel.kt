/*
 * Loads the region list for a picker, filters it by a typed prefix and publishes the picked
 * region, each through its own LiveData that views observe. getRegionList builds one flat list of
 * title rows and region rows, plus the list of section letters. searchRegion filters whatever list
 * regionListLiveData holds when it runs, so a search sees only data from a load that has already
 * finished. Both methods skip the call while their state is 2, do their work in viewModelScope on
 * Dispatchers.IO, and report the result by copying the current model with a new state.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.App
import com.garrolin.router.bean.RegionBean
import com.garrolin.router.bean.RegionEntityBean
import com.garrolin.router.error.Errors
import com.garrolin.router.handler.ReginHandler
import com.garrolin.router.model.RegionModel
import com.garrolin.router.model.RegionSearchModel
import com.garrolin.router.repository.RegionRepository
import com.garrolin.router.util.KLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Model states: 2 = in progress, 1 = succeeded, -1 = failed.
// Updates are applied directly on the main thread, otherwise posted to it.
class RegionViewModel(private val repository: RegionRepository) : BaseViewModel() {

    /**
     * Starts from RegionModel.initial() so its value is not null at first. Every update below
     * reads the current model, throws NullPointerException if it is missing, and copies it, so
     * fields not named in a copy keep their earlier values.
     */
    private val _regionListLiveData = MutableLiveData(RegionModel.initial())
    val regionListLiveData: LiveData<RegionModel> = _regionListLiveData

    private val _regionSearchLiveData = MutableLiveData(RegionSearchModel.initial())
    val regionSearchLiveData: LiveData<RegionSearchModel> = _regionSearchLiveData

    /**
     * Has no starting value, so observers receive nothing until the first selectRegion call.
     */
    private val _regionSelectLiveData = MutableLiveData<RegionBean>()
    val regionSelectLiveData: LiveData<RegionBean> = _regionSelectLiveData

    fun getRegionList() {
        // A call while the state is 2 returns at once. On the main thread the state is set to 2
        // before the work is launched, so a second quick call sees it.
        if (_regionListLiveData.value?.state == 2) {
            KLog.i("区域数据", "获取区域数据——执行中")
            return
        }

        KLog.i("区域数据", "获取区域数据——开始")
        // Off the main thread, the state 2 copy is posted before the coroutine is launched, and
        // the result is posted after it. The main looper runs them in that order, so the final
        // state is not overwritten by 2.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = _regionListLiveData.value
                ?: throw NullPointerException("MutableLiveData<${RegionModel::class.java}> not contain value.")
            _regionListLiveData.value = model.copy(state = 2)
        } else {
            Handler(Looper.getMainLooper()).post {
                val model = _regionListLiveData.value
                    ?: throw NullPointerException("MutableLiveData<${RegionModel::class.java}> not contain value.")
                _regionListLiveData.value = model.copy(state = 2)
            }
        }
        // The handler receives anything thrown in the block, such as a failure in
        // ReginHandler.getReginData, and sets state -1 with the throwable. The copy keeps the data
        // and title already in the model.
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            KLog.i("区域数据", "获取区域数据——失败：${throwable}")
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                val model = _regionListLiveData.value
                    ?: throw NullPointerException("MutableLiveData<${RegionModel::class.java}> not contain value.")
                _regionListLiveData.value = model.copy(state = -1, error = throwable)
            } else {
                Handler(Looper.getMainLooper()).post {
                    val model = _regionListLiveData.value
                        ?: throw NullPointerException("MutableLiveData<${RegionModel::class.java}> not contain value.")
                    _regionListLiveData.value = model.copy(state = -1, error = throwable)
                }
            }
        }) {
            val datas=ReginHandler.getReginData(App.instance)
            val regionDataList = ArrayList<RegionEntityBean>()
            // Holds the title of the section currently being filled, starting with the fixed first
            // title for the regions picked by icon.
            var initial: String = "热门地区"
            // This is a header row built from a title and false, with no region. Search never
            // matches such rows, because every match needs a non-null region.
            regionDataList.add(RegionEntityBean(initial, false))
            // Regions whose icon is one of these four strings go into the first section. They
            // appear there and again under their own letter below.
            regionDataList.addAll(datas.filter { listOf("0","1","2","3").contains(it.icon) }.map {
                RegionEntityBean(title = initial, region = it)
            })
            val letters= mutableListOf<String>()
            for (data in datas){
                val dataInitial = data.initial
                // A new header and letter start only when a non-null initial differs from the
                // previous one, so grouping follows consecutive order. For example, initials A, A,
                // B, A give headers A, B, A and letters [A, B, A]. A region with a null initial
                // joins whichever section is open, which is the first section if it comes before
                // any lettered region.
                if (dataInitial != null && dataInitial!=initial){
                    initial=dataInitial
                    regionDataList.add(RegionEntityBean(initial, false))
                    letters.add(dataInitial)
                }
                regionDataList.add(RegionEntityBean(title = initial, region = data))
            }
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                val model = _regionListLiveData.value
                    ?: throw NullPointerException("MutableLiveData<${RegionModel::class.java}> not contain value.")
                // The copy does not name error, so on success a throwable from an earlier failed
                // load stays in the model alongside state 1.
                _regionListLiveData.value = model.copy(state = 1, data = regionDataList, title = letters)
            } else {
                Handler(Looper.getMainLooper()).post {
                    val model = _regionListLiveData.value
                        ?: throw NullPointerException("MutableLiveData<${RegionModel::class.java}> not contain value.")
                    _regionListLiveData.value = model.copy(state = 1, data = regionDataList, title = letters)
                }
            }

        }
    }


    fun searchRegion(search: String?) {
        if (_regionSearchLiveData.value?.state == 2) {
            KLog.i("区域数据", "搜索区域数据——执行中")
            return
        }

        KLog.i("区域数据", "搜索区域数据——开始")
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = _regionSearchLiveData.value
                ?: throw NullPointerException("MutableLiveData<${RegionSearchModel::class.java}> not contain value.")
            _regionSearchLiveData.value = model.copy(state = 2)
        } else {
            Handler(Looper.getMainLooper()).post {
                val model = _regionSearchLiveData.value
                    ?: throw NullPointerException("MutableLiveData<${RegionSearchModel::class.java}> not contain value.")
                _regionSearchLiveData.value = model.copy(state = 2)
            }
        }
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            KLog.i("区域数据", "搜索区域数据——失败：${throwable}")
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                val model = _regionSearchLiveData.value
                    ?: throw NullPointerException("MutableLiveData<${RegionSearchModel::class.java}> not contain value.")
                _regionSearchLiveData.value = model.copy(state = -1, error = throwable)
            } else {
                Handler(Looper.getMainLooper()).post {
                    val model = _regionSearchLiveData.value
                        ?: throw NullPointerException("MutableLiveData<${RegionSearchModel::class.java}> not contain value.")
                    _regionSearchLiveData.value = model.copy(state = -1, error = throwable)
                }
            }
        }) {
            // A null or empty query throws Errors.NullError, which the handler above turns into
            // state -1 rather than an empty result.
            if (search.isNullOrEmpty()) {
                throw Errors.NullError()
            }

            // Matches rows whose region, code or initial field starts with the query, ignoring
            // case; for query "b", a region with code "BJ" matches. Only rows with a region can
            // match, so the !! in map cannot throw. A region listed both in the first section and
            // under its letter is returned twice. If the list model has no data, the result is
            // null.
            val searchRegionList=_regionListLiveData.value?.data?.filter {
                (it.region?.region?.startsWith(search,true)==true) ||
                        (it.region?.code?.startsWith(search,true)==true||
                                it.region?.initial?.startsWith(search,true)==true)
            }?.map { it.region!! }?.toMutableList()

            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                val model = _regionSearchLiveData.value
                    ?: throw NullPointerException("MutableLiveData<${RegionSearchModel::class.java}> not contain value.")
                _regionSearchLiveData.value = model.copy(state = 1, data = searchRegionList)
            } else {
                Handler(Looper.getMainLooper()).post {
                    val model = _regionSearchLiveData.value
                        ?: throw NullPointerException("MutableLiveData<${RegionSearchModel::class.java}> not contain value.")
                    _regionSearchLiveData.value = model.copy(state = 1, data = searchRegionList)
                }
            }

        }
    }

    /**
     * Nothing here blocks a repeated call, so each call publishes its region. The value reaches
     * observers only after the coroutine runs and posts to the main thread, so it is not yet set
     * when this method returns.
     */
    fun selectRegion(region:RegionBean){
        viewModelScope.launch(Dispatchers.IO) {
            KLog.i("区域数据", "选择区域数据：${region}")
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                _regionSelectLiveData.value = region
            } else {
                Handler(Looper.getMainLooper()).post {
                    _regionSelectLiveData.value = region
                }
            }
        }
    }

}
