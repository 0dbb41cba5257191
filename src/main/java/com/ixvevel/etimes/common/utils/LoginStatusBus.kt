/*
 * Broadcasts login status changes app-wide through one shared subject; subscribers receive only
 * values published after they subscribe, with no replay.
 */
package com.ixvevel.etimes.common.utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class LoginStatusBus {

    companion object{
        private val loginSubject: PublishSubject<Boolean> = PublishSubject.create()

        fun getLoginStatusStream(): Observable<Boolean> = loginSubject

        fun publishLoginStatus(loginStatus: Boolean){
            loginSubject.onNext(loginStatus)
        }
    }
}
