/*
 * Works out how much of a church member's profile the signed-in user may see and answers per-field
 * visibility checks. The constructor takes the member's groups, the viewer's group ids and the
 * session settings, and computes one VisibilityPerm once through getPerm, which the two public
 * checks then read. getPerm tries rules from most to least privileged and returns on the first
 * match: a global admin, then view or edit rights on one of the member's groups, then leader-only
 * groups, then a group shared with the viewer. The directory group id is treated apart from
 * ordinary groups in every rule.
 */
package mb.android.kits.sccrm.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mb.android.kits.sccrm.checkin.entities.Group;
import mb.android.kits.sccrm.session.entities.SccrmSettings;

public class Visibility {
    private static final String TAG = Visibility.class.getName();
    /**
     * Smaller numbers mean more access; the default is replaced in the constructor.
     */
    private VisibilityPerm visibilityPerm = VisibilityPerm.DIRECTORY;
    private List<Group> churchMemberGroups;

    /**
     * Widens each group's id to long so it can be compared with the Long ids held in the settings.
     */
    private static final ListUtils.Function<Group, Long> ID_PROJECTION_MEMBER_GROUP = group -> (long) group.getGroupId();

    public enum VisibilityPerm {
        ADMIN_OR_STAFF(1),
        GROUP_LEADER(3),
        GROUP_MEMBER(7),
        DIRECTORY(15);

        private int numVal;

        VisibilityPerm(int numVal) {
            this.numVal = numVal;
        }

        public int getNumVal() { return numVal; }
    }
    /**
     * A null member group list becomes an empty list, so the later loops simply find no match.
     */
    public Visibility(List<Group> churchMemberGroups, List<Long> passedUserGroupIds, final SccrmSettings sccrmSettings) {
        this.churchMemberGroups = churchMemberGroups;
        if (this.churchMemberGroups == null) this.churchMemberGroups = new ArrayList<>();

        visibilityPerm = getPerm(sccrmSettings, passedUserGroupIds);
    }

    public boolean hasSharedGroupOrGreaterPerm() {
        // True for ADMIN_OR_STAFF (1), GROUP_LEADER (3) and GROUP_MEMBER (7), false only for
        // DIRECTORY (15).
        return visibilityPerm.numVal <= VisibilityPerm.GROUP_MEMBER.numVal;
    }

    public boolean showField(int fieldPerm) {
        // A field with permission 7 is shown to a GROUP_LEADER viewer (3 <= 7) but a field with
        // permission 1 is hidden from it (3 > 1).
        return visibilityPerm.getNumVal() <= fieldPerm;
    }

    private VisibilityPerm getPerm(final SccrmSettings sccrmSettings, List<Long> passedUserGroupIds) {
        // if admin return all groups and fields
        if (sccrmSettings.isAdmin()) {
            Log.d(TAG, "PERM: ADMIN_OR_STAFF ADMIN");
            return VisibilityPerm.ADMIN_OR_STAFF;
        }
        ListUtils utils = new ListUtils();

        final long DIRECTORY_ID = sccrmSettings.getDirectoryID();
        final List<Long> allChurchMemberGroupIds = utils.convertAll(churchMemberGroups, ID_PROJECTION_MEMBER_GROUP);

        // the directory gid is left out when checking group rights
        final List<Long> memberGroupIdsWithoutDirectory = removeDirectoryId(allChurchMemberGroupIds, DIRECTORY_ID);
        final List<Long> groupLeaderOnlyGids = sccrmSettings.getGroupLeaderOnlyGids();

        // if admin of group return all groups/fields
        for (Long gid : uniqueIds(memberGroupIdsWithoutDirectory, groupLeaderOnlyGids)) {
            if (sccrmSettings.canViewGroup(gid)) {
                return VisibilityPerm.ADMIN_OR_STAFF;
            }
            if (sccrmSettings.canEditGroups(gid)){
                return VisibilityPerm.ADMIN_OR_STAFF;
            }
        }

        // if group leader only
        if (isGroupOnlyLeader(groupLeaderOnlyGids)) {
            return VisibilityPerm.GROUP_LEADER;
        }

        // if group member
        if (isInSameGroup(passedUserGroupIds, DIRECTORY_ID)) {
            return VisibilityPerm.GROUP_MEMBER;
        }

        // if in same directory
        if (sccrmSettings.getDirectoryEnabled() && isBothInDirectory(passedUserGroupIds, allChurchMemberGroupIds, DIRECTORY_ID)) {
            return VisibilityPerm.DIRECTORY;
        }

        // if none return only admin fields, hide the rest
        return VisibilityPerm.DIRECTORY;
    }

    /**
     * List.remove(Object) drops only the first match, so for listA [4, 4, 5] and listB [4] the
     * result is [4, 5].
     */
    private List<Long> uniqueIds(List<Long> listA, List<Long> listB) {
        // add all from listA to the newList
        List<Long> newList = new ArrayList<>(listA);
        // remove all ids found in listB
        for (Long id : listB) newList.remove(id);

        return newList;
    }

    /**
     * True when the member belongs to at least one leader-only group whose getVisibilityUsers flag
     * is set.
     */
    private boolean isGroupOnlyLeader(List<Long> groupLeaderOnlyGids) {
        if(churchMemberGroups!=null) {
            for (Group group : churchMemberGroups) {
                if(groupLeaderOnlyGids!=null) {
                    for (Long gid : groupLeaderOnlyGids) {
                        if (group.getGroupId() == gid && group.getVisibilityUsers()) return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks for a group that the member and viewer share, other than the directory, which also has
     * getVisibilityUsers set.
     */
    private boolean isInSameGroup(List<Long> userGroupIds, long directoryId) {
        if(churchMemberGroups!=null) {
            for (Group group : churchMemberGroups) {
                for (Long gid : userGroupIds) {
                    if (group.getGroupId() == gid && group.getGroupId() != directoryId && group.getVisibilityUsers())
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Both the viewer's ids and the member's ids must contain the directory id.
     */
    private boolean isBothInDirectory(List<Long> passedUserGroupIds, List<Long> churchMemberGroupIds, long directoryId) {
        boolean user=false, person=false;

        for (Long gid : passedUserGroupIds) if (gid == directoryId) user = true;
        for (Long gid : churchMemberGroupIds) if (gid == directoryId) person = true;

        return user && person;
    }

    /**
     * Builds a new list and leaves the input unchanged; every copy of the directory id is removed.
     */
    private List<Long> removeDirectoryId(List<Long> oldList, long directoryId) {
        List<Long> newList = new ArrayList<>();
        for (Long id : oldList)
            if ((long) id != directoryId)
                newList.add(id);

        return newList;
    }
}
