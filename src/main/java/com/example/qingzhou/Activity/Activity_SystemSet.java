package com.example.qingzhou.Activity; public class Activity_SystemSet extends androidx.appcompat.app.AppCompatActivity {}
