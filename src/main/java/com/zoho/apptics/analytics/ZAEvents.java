package com.zoho.apptics.analytics;

/**
 * Holds one enum per event group; each constant pairs its own event id with the group id of its
 * enum, both fixed long literals.
 */
public class ZAEvents {

    /**
     * Approval events; all four constants report the same group id from getGroupId.
     */
    public enum Approval implements EventProtocol {

          /**
        * Fired when a approver rejects the approval request
        */
        Reject(2141064407186L) ,

          /**
        * Fired when a approver seeks clarification for the request
        */
        NeedClarification(2141064519064L) ,

          /**
        * Fired when a approval is created
        */
        AddApproval(2141069749270L) ,

          /**
        * Fired when a approval is approved
        */
        Approve(2141064406970L) ;


        /**
         * Stores the id written in each constant's declaration; it runs once per constant when the
         * enum is first loaded.
         */
        Approval(long eventId){
            this.eventId = eventId;
        }

        /**
         * Public and final, so callers can read the id directly; it always equals getValue().
         */
        public final long eventId;

        /**
         * Returns the id of this constant, for example 2141064407186 for Reject.
         */
        @Override
        public long getValue() {
            return eventId;
        }

        /**
         * Every constant of this enum returns this one literal, so a constant added above joins
         * this group with no other change.
         */
        @Override
        public long getGroupId() {
            return 2141064398778L ;
        }
    }





    /**
     * Siri shortcut events; getGroupId returns 2141064515676 for all three constants.
     */
    public enum SiriShortcut implements EventProtocol {

          /**
        * Fired when a user delete a Siri Shortcut
        */
        DeleteSiriShortcut(2141064516258L) ,

          /**
        * Fired when a user edits a Siri Shortcut
        */
        EditSiriShortcut(2141064516254L) ,

          /**
        * Fired when a user adds a Siri Shortcut
        */
        AddSiriShortcut(2141064515680L) ;


        SiriShortcut(long eventId){
            this.eventId = eventId;
        }

        public final long eventId;

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2141064515676L ;
        }
    }





    /**
     * Constant names mix styles (local_auth, SAML, Logout). name() and valueOf() use them exactly
     * as written, so renaming one changes those strings.
     */
    public enum Login implements EventProtocol {

          /**
        * This event is triggered when local authentication happened for the user
        */
        local_auth(2141064401288L) ,

          /**
        * This event is triggered when the user signs out
        */
        Logout(2141064401898L) ,

          /**
        * Fired when the user logs into the system using LDAP
        */
        ldap_auth(2141064401472L) ,

          /**
        * Fired when the user logs into the system using SSO
        */
        SAML(2141064401672L) ,

          /**
        * Fired when the user logs into the system using AD
        */
        ad_auth(2141064401384L) ;


        Login(long eventId){
            this.eventId = eventId;
        }

        public final long eventId;

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2141064397186L ;
        }
    }





    /**
     * Attachment events; both constants share group id 2141064517486.
     */
    public enum Attachment implements EventProtocol {

          /**
        * Fired when a attachment is deleted
        */
        DeleteAttachment(2141064517872L) ,

          /**
        * Fired when a attachment is added
        */
        AddAttachment(2141064517692L) ;


        Attachment(long eventId){
            this.eventId = eventId;
        }

        public final long eventId;

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2141064517486L ;
        }
    }





    /**
     * Note events; three constants with one shared group id.
     */
    public enum Note implements EventProtocol {

          /**
        * Fired when a note is deleted
        */
        DeleteNote(2141064517440L) ,

          /**
        * Fired when a note is edited
        */
        EditNote(2141064517432L) ,

          /**
        * Fired when a note is added
        */
        AddNote(2141064517394L) ;


        Note(long eventId){
            this.eventId = eventId;
        }

        public final long eventId;

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2141064517216L ;
        }
    }





    /**
     * Task events; the ids are literals, so neither getValue nor getGroupId can change at run
     * time.
     */
    public enum Task implements EventProtocol {

          /**
        * Fired when a task is created
        */
        AddTask(2141064405584L) ,

          /**
        * Fired when a task is edited
        */
        EditTask(2141064405590L) ,

          /**
        * Fired when a task is deleted
        */
        DeleteTask(2141064405826L) ;


        Task(long eventId){
            this.eventId = eventId;
        }

        public final long eventId;

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2141064397840L ;
        }
    }





    /**
     * Work log events; all three report group id 2141064399058.
     */
    public enum WorkLog implements EventProtocol {

          /**
        * Fired when a workLog is added to the request
        */
        AddWorklog(2141064406594L) ,

          /**
        * Fired when a workLog is edited from the request
        */
        EditWorklog(2141064406786L) ,

          /**
        * Fired when a workLog is deleted from the request
        */
        DeleteWorklog(2141064406802L) ;


        WorkLog(long eventId){
            this.eventId = eventId;
        }

        public final long eventId;

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2141064399058L ;
        }
    }





    /**
     * Asset events; four constants sharing group id 2141512627928.
     */
    public enum Assets implements EventProtocol {

          /**
        * Fired when a asset is edited
        */
        EditAssets(2141512630952L) ,

          /**
        * Fired when the user initiates a web RDP session
        */
        WebRDP(2141512631974L) ,

          /**
        * Fired when a asset is scanned
        */
        ScanAssets(2141512630956L) ,

          /**
        * Fired when a asset is added
        */
        AddAssets(2141512630484L) ;


        Assets(long eventId){
            this.eventId = eventId;
        }

        public final long eventId;

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2141512627928L ;
        }
    }





    /**
     * Request events, the largest group: eleven constants with one shared group id.
     */
    public enum Request implements EventProtocol {

          /**
        * Fired when a request is added
        */
        AddRequest(2141064402328L) ,

          /**
        * Fired when user edit a request
        */
        EditRequest(2141064402596L) ,

          /**
        * Fired when user edits a resolution of the request
        */
        EditResolution(2141064405316L) ,

          /**
        * Fired when user replies to a request
        */
        ReplyRequest(2141064403836L) ,

          /**
        * Fired when a request is picked up
        */
        PickupRequest(2141064403584L) ,

          /**
        * Fired when user associate a contract to a request
        */
        AssociateContract(2141069756092L) ,

          /**
        * Fired when user closes a request
        */
        CloseRequest(2141064404056L) ,

          /**
        * Fired when a request is deleted
        */
        DeleteRequest(2141064402824L) ,

          /**
        * Fired when user signs off a request
        */
        SignoffRequest(2141064403840L) ,

          /**
        * Fired when user calls the requester
        */
        CallRequester(2141070734930L) ,

          /**
        * Fire when a request is assigned
        */
        AssignRequest(2141064403338L) ;


        Request(long eventId){
            this.eventId = eventId;
        }

        public final long eventId;

        @Override
        public long getValue() {
            return eventId;
        }

        @Override
        public long getGroupId() {
            return 2141064397832L ;
        }
    }


}
