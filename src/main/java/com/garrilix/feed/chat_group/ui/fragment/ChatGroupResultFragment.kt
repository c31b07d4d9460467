/*
 * Shows the amount taken from a chat group envelope in a one-button dialog layout and passes that
 * amount back to the host activity as a result extra.
 */
package com.garrilix.feed.chat_group.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.feed.R
import com.google.gson.Gson

/**
 * The taken envelope's result page (argument "chat_group_take_red_result", a ChatGroupResultBean as
 * JSON). Its activity's result is set at once, so closing it either way returns "chat_group_get_money".
 */
class ChatGroupResultFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument is a null string, which Gson turns into a null bean, so every read
        // below goes through ?.
        val bean = Gson().fromJson(arguments?.getString("chat_group_take_red_result"), ChatGroupResultBean::class.java)
        // A null bean or a null amount both fall back to "0.00"; the text is used as is, so "1.50"
        // shows as "+1.50" and is returned as "1.50".
        val money = bean?.hongbao_money ?: "0.00"
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("chat_group_get_money", money))
        return inflater.inflate(R.layout.dialog_chat_group_simple, container, false).apply {
            findViewById<TextView>(R.id.tvTitle).text = "+$money"
            // Only a true is_newer_red picks the newcomer text; false and null both take the plain
            // one.
            findViewById<TextView>(R.id.tvContent).text = if (bean?.is_newer_red == true) "Newcomer gift, added to your total" else "Added to your total"
            findViewById<View>(R.id.tvLeft).visibility = View.GONE
            findViewById<TextView>(R.id.tvRight).apply {
                text = "OK"
                setOnClickListener { activity?.finish() }
            }
        }
    }
}
