/*
 * Lists the base screen classes whose fields this view-scoped graph fills in.
 */
package com.library.di.component;

import com.library.di.scope.ViewScope;
import com.library.ui.base.BaseActivity;
import com.library.ui.base.BaseFragment;

@ViewScope
public interface ViewComponent
{
	void inject(BaseActivity activity);
	
	void inject(BaseFragment mBaseFragment);
	
}
