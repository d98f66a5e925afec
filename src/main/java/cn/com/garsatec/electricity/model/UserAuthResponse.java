/*
 * Authorization response: content.result lists AuthUserItem entries of phone, user name, group id
 * and user id, all strings, while body is an EmptyBody with no fields. HistoryAuthUser,
 * AuthUserInfo and AuthUserChange describe current and past authorized users per gateway.
 */
package cn.com.garsatec.electricity.model;

import java.io.Serializable;
import java.util.List;

public class UserAuthResponse extends BaseResponse implements Serializable {
	public EmptyBody body;
	public AuthResult content;

	public static class HistoryAuthUser implements Serializable {
		public String historyAuthUser;
		public String oldNickName;
		public String oldRole;
		public String oldmobile;
	}

	public static class AuthUserInfo implements Serializable {
		public String authUser;
		public String mobile;
		public String newNickName;
		public String nowRole;
	}

	public static class AuthUserChange implements Serializable {
		public List<AuthUserInfo> authUserList;
		public String gatewayCode;
		public List<HistoryAuthUser> historyAuthUserList;
	}

	/**
	 * EmptyBody has no fields and, unlike its sibling classes, does not implement Serializable.
	 */
	public static class EmptyBody {
	}

	public static class AuthResult implements Serializable {
		public List<AuthUserItem> result;
	}

	public static class AuthUserItem implements Serializable {
		public String phone;
		public String userName;
		public String groupId;
		public String userId;
	}
}
