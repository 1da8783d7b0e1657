package unnamed

import com.priravik.feature.menu.presentation.OpenLogin
import com.priravik.feature.menu.presentation.OpenProfile
import com.priravik.tea.StateUpdate
import org.junit.Assert.assertEquals
import org.junit.Test

/** A Hello answer without a session leaves the menu signed out: its header opens sign-in, and its lists are built for no rider. */
class MenuReducerTest {
    @Test
    fun signedOutHeaderOpensSignIn() {
        val reducer = MenuReducer()
        val update = StateUpdate(MenuState())
        val login = ViewUtils.toTimeValue(LoginResponseDto(phone = "+79001234567"))
        reducer.reduce(update, LoadLoginDataFinished(login, null, false))
        assertEquals(null, (update.state as MenuState).loginData)
        assertEquals(listOf(MenuItemsInput(null, null), LoadCustomItemList(null, null), BannerInput(null)), update.commands)
        reducer.reduce(update, OpenProfile)
        assertEquals(listOf<Any>(OpenLogin), update.effects)
    }
}
