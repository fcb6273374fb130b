package com.valvario.mobile.shared.rootcheck;
