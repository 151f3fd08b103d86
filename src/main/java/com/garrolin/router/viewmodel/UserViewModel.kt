/*
 * Exposes three user account actions as observable state for the UI: refreshing VIP data, fetching
 * the user's password and logging the user off. Each action launches a coroutine in viewModelScope
 * on the IO dispatcher and sets its model's state to 2 while it runs. It then signs the request
 * with CryptUtil, calls UserRepository, and on success writes state 1, carrying the result where
 * there is one. A Results.Error or a failed parameter check is thrown, so the
 * CoroutineExceptionHandler given at launch records state -1 with the throwable. Every LiveData
 * write goes through postModel or postData, which apply the change on the main thread.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.bean.UserBean
import com.garrolin.router.bean.VipBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.LogoffUserRequest
import com.garrolin.router.http.request.UserPasswordRequest
import com.garrolin.router.http.request.VipRequest
import com.garrolin.router.model.UserLogoffModel
import com.garrolin.router.model.UserPasswordModel
import com.garrolin.router.model.VipModel
import com.garrolin.router.repository.UserRepository
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.KLog
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserViewModel(
    private val repository: UserRepository
) : BaseViewModel() {

    companion object {
        /**
         * Being in the companion object, this LiveData is shared by every UserViewModel instance,
         * so a password fetched through one instance is seen by observers of all of them.
         */
        private val _passwordLiveData = MutableLiveData<String?>()
    }

    val passwordLiveData: LiveData<String?> = _passwordLiveData

    /**
     * Starts from VipModel.initial() so the value is never null, which postModel requires because
     * it throws on a null current value.
     */
    private val _vipLiveData = MutableLiveData(VipModel.initial())
    val vipLiveData: LiveData<VipModel> = _vipLiveData

    private val _userPasswordLiveData = MutableLiveData(UserPasswordModel.initial())
    val userPasswordLiveData: LiveData<UserPasswordModel> = _userPasswordLiveData

    private val _userLogoffLiveData = MutableLiveData(UserLogoffModel.initial())
    val userLogoffLiveData: LiveData<UserLogoffModel> = _userLogoffLiveData

    /**
     * Read from the repository on every access rather than cached, so it reflects whatever user
     * the repository currently holds.
     */
    val user : UserBean?
        get() = repository.getUser()

    val vip: VipBean?
        get() = repository.getVip()

    // 刷新VIP数据
    fun refreshVip() {
        // State 2 means a refresh is already running; a second call while in that state only logs
        // and sends no request.
        val block: suspend CoroutineScope.() -> Unit =  {
            val state = _vipLiveData.value?.state
            if (state == 2) {
                Log.i("用户数据", "刷新VIP数据——执行中")
            } else {
                // Posted before the network call so the in-progress state reaches observers and
                // blocks repeated calls.
                _vipLiveData.postModel {
                    copy(
                        state = 2
                    )
                }

                val request = VipRequest("0000")
                // 请求签名
                request.sign = CryptUtil.encryptRequest(1, null, request)
                KLog.i("签名数据sign，${request.sign}")

                // An error result is rethrown instead of handled here, so the exception handler is
                // the single place that writes the failure state.
                when (val results = repository.refreshVip(request)) {
                    is Results.Success -> {
                        Log.i("用户数据", "刷新VIP数据——成功：${results.result}")
                        _vipLiveData.postModel {
                            copy(
                                state = 1,
                                data = results.result
                            )
                        }
                    }
                    is Results.Error -> throw results.error
                }
            }
        }
        // Receives both thrown Results.Error values and any other exception from the block, and
        // keeps the previous data while setting state -1.
        val exceptionHandle: (CoroutineContext, Throwable) -> Unit =  { _: CoroutineContext, throwable ->
            Log.i("用户数据", "获取VIP数据——失败：${throwable}")
            _vipLiveData.postModel {
                copy(
                    state = -1,
                    error = throwable
                )
            }
        }
        // 采用局部协程
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler(exceptionHandle), block = block)
    }

    // 获取用户密码
    fun getUserPassword() {
        val block: suspend CoroutineScope.() -> Unit =  {
            val state = _userPasswordLiveData.value?.state
            if (state == 2) {
                Log.i("用户数据", "获取用户密码——执行中")
            } else {
                Log.i("用户数据", "获取用户密码——开始")
                _userPasswordLiveData.postModel {
                    copy(
                        state = 2
                    )
                }
                // Clears the shared password before the request so observers do not keep showing a
                // previous password while the new fetch runs or after it fails.
                _passwordLiveData.postData(null)

                // If there is no current user, the request is built with a null userId.
                val request = UserPasswordRequest(user?.userId)
                // 请求签名
                request.sign = CryptUtil.encryptRequest(1, null, request)
                KLog.i("签名数据sign，${request.sign}")

                when (val results = repository.getUserPassword(request)) {
                    is Results.Success -> {
                        Log.i("用户数据", "获取用户密码——成功")
                        _userPasswordLiveData.postModel {
                            copy(
                                state = 1,
                                data = results.result
                            )
                        }
                        // The password is published both inside the model and on the shared
                        // password LiveData.
                        _passwordLiveData.postData(results.result.password)
                    }
                    is Results.Error -> throw results.error
                }
            }
        }
        val exceptionHandle: (CoroutineContext, Throwable) -> Unit =  { _: CoroutineContext, throwable ->
            Log.i("用户数据", "获取用户密码——失败：${throwable}")
            _userPasswordLiveData.postModel {
                copy(
                    state = -1,
                    error = throwable
                )
            }
        }
        // 采用局部协程
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler(exceptionHandle), block = block)
    }

    /**
     * 注销用户
     * @param scene 场景 vcode短信验证码，passwd登录密码，其他
     * @param phoneNumber 手机号
     * @param verifyCer 密码或验证码
     * @param area 手机号的区号
     * @param tmplId 验证码的模板Id
     */
    fun logoffUser(scene: String, verifyCer: String?, area: String? = null, tmplId: String? = null, phoneNumber: String? = null) {
        // Parameter checks run after state 2 is posted, so a validation failure is thrown to the
        // exception handler and ends in state -1 with the ParamError as its error.
        val block: suspend CoroutineScope.() -> Unit =  {
            val state = _userLogoffLiveData.value?.state
            if (state == 2) {
                Log.i("用户数据", "注销用户——执行中")
            } else {
                Log.i("用户数据", "注销用户——开始")
                _userLogoffLiveData.postModel {
                    copy(
                        state = 2
                    )
                }

                if (scene == "vcode") {
                    // For the vcode scene the phone number needs at least 6 characters, so "12345"
                    // fails here; phoneNumber is only checked and is not placed in the request.
                    if (phoneNumber.isNullOrEmpty() || phoneNumber.length < 6) {
                        throw Errors.ParamError(message = "请输入正确的手机号")
                    } else if (verifyCer.isNullOrEmpty() || verifyCer.length != 5) {
                        throw Errors.ParamError(message = "请输入正确的验证码")
                    }
                } else if (scene == "passwd") {
                    if (verifyCer.isNullOrEmpty()) {
                        throw Errors.ParamError(message = "请输入密码")
                    }
                } else {
                    if (verifyCer.isNullOrEmpty()) {
                        throw Errors.ParamError(message = "请输入凭证")
                    }
                }

                // Only the passwd scene sends the uppercased result of CryptUtil.encodeMD5; the
                // other scenes send verifyCer unchanged.
                val verifyCerStr = if (scene == "passwd") {
                    CryptUtil.encodeMD5(verifyCer).uppercase(Locale.getDefault())
                } else {
                    verifyCer
                }

                val request = LogoffUserRequest(scene, verifyCerStr, area, tmplId)
                // 请求签名
                request.sign = CryptUtil.encryptRequest(1, null, request)
                KLog.i("签名数据sign，${request.sign}")

                // Success sets state 1 only; the returned result is logged but not stored in the
                // model.
                when (val results = repository.logoffUser(request)) {
                    is Results.Success -> {
                        Log.i("用户数据", "注销用户——成功：${results.result}")
                        _userLogoffLiveData.postModel {
                            copy(
                                state = 1
                            )
                        }
                    }
                    is Results.Error -> throw results.error
                }
            }
        }
        val exceptionHandle: (CoroutineContext, Throwable) -> Unit =  { _: CoroutineContext, throwable ->
            Log.i("用户数据", "注销用户——失败：${throwable}")
            _userLogoffLiveData.postModel {
                copy(
                    state = -1,
                    error = throwable
                )
            }
        }
        // 采用局部协程
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler(exceptionHandle), block = block)
    }

    // 在主线程上以当前值生成新值；当前值为空时抛出异常
    private inline fun <reified T : Any> MutableLiveData<T>.postModel(crossinline block: T.() -> T) {
        // Setting value directly is allowed only on the main thread, so calls from the IO
        // coroutine are posted to the main looper instead.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // A null current value throws here instead of producing a new model.
            val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
            value = model.block()
        } else {
            // The current value is read when the posted runnable runs, not when postModel is
            // called, so several posted updates are each applied to the result of the one before.
            Handler(Looper.getMainLooper()).post {
                val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
                value = model.block()
            }
        }
    }

    // 在主线程上设置值
    private fun <T> MutableLiveData<T>.postData(data: T) {
        // Unlike postModel, this replaces the value outright and accepts null.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            value = data
        } else {
            Handler(Looper.getMainLooper()).post { value = data }
        }
    }
}
