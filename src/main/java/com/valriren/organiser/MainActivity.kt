package com.valriren.organiser

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import com.valriren.organiser.data.db.ValriRenDatabase
import com.valriren.organiser.data.repository.ValriRenRepository
import com.valriren.organiser.data.repository.WeightPreferences
import com.valriren.organiser.ui.screens.AllItemsScreen
import com.valriren.organiser.ui.screens.HelpScreen
import com.valriren.organiser.ui.screens.HomeScreen
import com.valriren.organiser.ui.screens.SettingsScreen
import com.valriren.organiser.ui.screens.TechScreen
import com.valriren.organiser.ui.theme.ValriRenTheme
import com.valriren.organiser.viewmodel.ValriRenViewModel

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val repository = ValriRenRepository(ValriRenDatabase.getInstance(this).dao(), applicationContext)
        val factory = ValriRenViewModel.Factory(repository, WeightPreferences(applicationContext))
        val viewModel = ViewModelProvider(this, factory)[ValriRenViewModel::class.java]
        val tabs = listOf(
            "Home" to Icons.Default.Home,
            "All Items" to Icons.AutoMirrored.Filled.List,
            "Tech" to Icons.Default.Memory,
            "Settings" to Icons.Default.Settings,
            "Help" to Icons.AutoMirrored.Filled.HelpOutline,
        )
        setContent {
            ValriRenTheme {
                var tab by rememberSaveable { mutableIntStateOf(0) }
                Scaffold(bottomBar = {
                    NavigationBar {
                        tabs.forEachIndexed { index, (label, icon) ->
                            NavigationBarItem(
                                selected = tab == index,
                                onClick = { tab = index },
                                icon = { Icon(icon, contentDescription = null) },
                                label = { Text(label) },
                            )
                        }
                    }
                }) { padding ->
                    Box(Modifier.padding(padding)) {
                        when (tab) {
                            0 -> HomeScreen(viewModel)
                            1 -> AllItemsScreen(viewModel)
                            2 -> TechScreen(viewModel)
                            3 -> SettingsScreen(viewModel)
                            else -> HelpScreen()
                        }
                    }
                }
            }
        }
    }
}
