/*
 * Lists, loads, creates, updates and deletes the notes on a request through the REST API, and the
 * screen keeps its state in the public fields. Each method returns a new LiveData that is filled
 * when its enqueued call completes. Failures go to showErrorMessage from RequestBaseViewModel, not
 * to the returned LiveData, and none of these methods posts to errorLiveData. saveNotes picks add
 * or update from notesId, so notesId must be "0" for a new note and hold an existing id when
 * editing. getNotesListTask also updates hasMoreRows, which the caller reads after a page arrives
 * to decide whether to load more.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.NoteDetailsResponseModel
import com.calvodex.sdp.msp.model.NoteModel
import com.calvodex.sdp.msp.model.NotesListResponseModel
import com.calvodex.sdp.msp.model.RequestActionResponseData
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.getAddNoteInputData
import com.calvodex.sdp.msp.util.getNotesListInputData
import com.calvodex.sdp.msp.util.getUpdateNoteInputData

class NotesViewModel(application: Application) : RequestBaseViewModel(application) {
    var showToRequester = false
    var mailToTech = false
    var isEditNotes = false
    var hasMoreRows = false
    var isDetails = false
    var isFromApproval = false
    var isFirstResponseAdded = false
    /**
     * The ids are kept as strings because they are passed straight into the API path arguments.
     */
    var currentRequestId = "0"
    /**
     * "0" marks a new note, and any other value makes saveNotes update that note.
     */
    var notesId = "0"
    var currentAccountName = ""
    var respondedTime = ""
    var currentAccountId = "0"

    /**
     * A single service object is created per view model and reused by every call below.
     */
    private val api: ApiInterface = ApiClient.client.create(ApiInterface::class.java)

    val errorLiveData = MutableLiveData<String>()

    /**
     * startIndex goes to getNotesListInputData to build the paging input, and the default of 1
     * starts from the first row. approvalKey comes from the base class.
     */
    fun getNotesListTask(startIndex: Int = 1): MutableLiveData<List<NoteModel>> {
        val notesListLiveData = MutableLiveData<List<NoteModel>>()

        api.getNotes(currentRequestId, getNotesListInputData(startIndex),
            approvalKey
        ).enqueue(object : SDPCallback<NotesListResponseModel>() {
            override fun onResponse(apiResponse: ApiResponse<NotesListResponseModel>) {
                if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                    // HTTP success alone is not enough, because the first responseStatus entry in
                    // the body must also read "success", ignoring case. If it does not, or the
                    // body is null, the String?.equals extension returns false and neither
                    // LiveData is touched.
                    if (apiResponse.response?.responseStatus?.get(0)?.status.equals("success", true)) {
                        // This is set before the notes are published, because setting value
                        // notifies observers at once and they may read hasMoreRows in that
                        // callback.
                        hasMoreRows = apiResponse.response.listInfo.hasMoreRows
                        // Null or empty notes publish an empty list, so an observer can clear its
                        // view rather than keep waiting.
                        if (!apiResponse.response.notes.isNullOrEmpty()) {
                            // This sets value directly, which LiveData allows only on the main
                            // thread, unlike the postValue calls elsewhere.
                            notesListLiveData.value = apiResponse.response.notes
                        } else {
                            notesListLiveData.value = emptyList()
                        }
                    }
                } else {
                    showErrorMessage.postValue(apiResponse.exception!!.message)
                }
            }
        })
        return notesListLiveData
    }

    /**
     * The showToRequester parameter shadows the field of the same name, so here the flags come
     * only from the arguments.
     */
    fun saveNotes(
        requestId: String,
        description: String,
        isFirstResponse: Boolean,
        showToRequester: Boolean,
        mailToTechnician: Boolean
    ): MutableLiveData<NoteDetailsResponseModel> {
        val data = MutableLiveData<NoteDetailsResponseModel>()
        // For example, notesId "0" calls addRequestNote and sends isFirstResponse. notesId "17"
        // calls updateRequestNote on note 17, and isFirstResponse is not sent.
        if (notesId == "0") {
            api.addRequestNote(
                requestId, getAddNoteInputData(description, isFirstResponse, showToRequester, mailToTechnician)
            ).enqueue(object : SDPCallback<NoteDetailsResponseModel>() {
                override fun onResponse(apiResponse: ApiResponse<NoteDetailsResponseModel>) {
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        data.postValue(apiResponse.response)
                    } else {
                        showErrorMessage.postValue(apiResponse.exception!!.message)
                    }
                }
            })
        } else {
            // The request id comes from the parameter, but the note id comes from the notesId
            // field.
            api.updateRequestNote(requestId, notesId, getUpdateNoteInputData(description, showToRequester, mailToTechnician)).enqueue(object : SDPCallback<NoteDetailsResponseModel>(){
                override fun onResponse(apiResponse: ApiResponse<NoteDetailsResponseModel>) {
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        data.postValue(apiResponse.response)
                    } else {
                        showErrorMessage.postValue(apiResponse.exception!!.message)
                    }
                }
            })
        }
        return data
    }

    /**
     * The notesId parameter shadows the field, so loading details leaves the field unchanged.
     */
    fun getNotesDetails(requestId: String, notesId: String): MutableLiveData<NoteDetailsResponseModel> {
        val data = MutableLiveData<NoteDetailsResponseModel>()
        api.getNoteDetails(requestId, notesId,
            approvalKey
        ).enqueue(object : SDPCallback<NoteDetailsResponseModel>() {
            override fun onResponse(apiResponse: ApiResponse<NoteDetailsResponseModel>) {
                if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                    data.postValue(apiResponse.response)
                } else {
                    showErrorMessage.postValue(apiResponse.exception!!.message)
                }
            }
        })
        return data
    }

    fun deleteNotes(requestId: String, notesId: String): MutableLiveData<String> {
        val deleteNotesLiveData = MutableLiveData<String>()
        api.deleteRequestNotes(requestId, notesId).enqueue(object : SDPCallback<RequestActionResponseData>() {
            override fun onResponse(apiResponse: ApiResponse<RequestActionResponseData>) {
                if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                    // This publishes the first server message. If the body, the status, the
                    // message list or that message's text is null, it falls back to the localized
                    // common success string.
                    deleteNotesLiveData.postValue(apiResponse.response?.responseStatus?.messages?.get(0)?.message ?: sdpUtil.getString(R.string.sdp_common_success))
                } else {
                    showErrorMessage.postValue(apiResponse.exception!!.message)
                }
            }
        })
        return deleteNotesLiveData
    }
}
