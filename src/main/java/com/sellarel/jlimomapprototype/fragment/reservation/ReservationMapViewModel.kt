/*
 * Remembers for each job whether the cash popup has already been shown, kept in a ViewModel.
 */
package com.sellarel.jlimomapprototype.fragment.reservation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ReservationMapViewModel : ViewModel() {

    private val  _cashPopupMap by lazy {
        MutableLiveData<HashMap<Int, Boolean>>().apply {
            value= HashMap()
        }
    }

     /**
      * The first call for a positive job ID returns false and records it, and later calls return
      * true; an ID of zero or less always returns false.
      */
     public fun showedCashPopupBefore(jobId: Int): Boolean{
         return if (_cashPopupMap.value!!.containsKey(jobId) && jobId >0)  _cashPopupMap.value!!.get(jobId)!!
         else {
             _cashPopupMap.value!!.put(jobId, true)
             false
         }
   }


}
