// Stand-in for the platform's object that is given the signed-in user's context.
package com.ralnoro.services.information.metadata.prompt;

import com.ralnoro.services.user.UserContextInterface;

public interface UserContextEnabledObject {

	void setUserContext(UserContextInterface userContext);

	UserContextInterface getUserContext();
}
